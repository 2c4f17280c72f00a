package app.presenter2

/**
 * A presenter's view. It hears on the main thread when each exec starts and ends; an exec's depth
 * is 1 in the foreground, where the view may show progress, and 0 in the background.
 */
interface MvpView {

    fun onExecStart(p: AbsPresenter.AbsExec<*>) {}

    fun onExecEnd(p: AbsPresenter.AbsExec<*>) {}
}
