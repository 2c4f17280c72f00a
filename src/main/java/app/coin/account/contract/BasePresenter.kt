/*
 * Wraps AbsPresenter's view holder with attach and detach, and declares the page's jobs, from
 * refreshing and loading each part to signing in and claiming rewards. Subclasses read the view
 * through the nullable view property, so a job must check it before reporting.
 */
package app.coin.account.contract

import android.app.Activity
import app.presenter2.AbsPresenter
import app.presenter2.MvpView

/** The account page's presenter: its view while attached, and the jobs the page asks of it. */
abstract class BasePresenter<V : MvpView> : AbsPresenter<V>() {

    /**
     * Without JvmName, this property's JVM getter would be named getView, the same as the
     * inherited method it reads.
     */
    protected val view: V?
        @JvmName("attachedView") get() = getView()

    open fun attachView(v: V) {
        setView(v)
    }

    open fun detachView() {
        detach()
    }

    abstract fun refresh()

    abstract fun loadWithdrawBanner()

    abstract fun getTipConfig()

    abstract fun switch(on: Boolean)

    abstract fun loadSuspendBall(forceUpdate: Boolean)

    abstract fun loadCornucopia(forceUpdate: Boolean)

    abstract fun sign(activity: Activity, needDouble: Boolean)

    abstract fun signDouble(activity: Activity?)

    abstract fun taskReward(task: TaskItem)

    abstract fun shanhuPull(shanhu: ShanhuInfo)
}
