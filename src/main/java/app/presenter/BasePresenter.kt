/*
 * Base presenter type binding AbsPresenter to the SwitcherView contract.
 */
package app.presenter

import app.presenter2.AbsPresenter

abstract class BasePresenter : AbsPresenter<SwitcherView>()
