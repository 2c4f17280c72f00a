/*
 * View contract called back once a switch request has finished.
 */
package app.presenter

import app.presenter2.MvpView

interface SwitcherView : MvpView {
    fun onOpenFinish()
}
