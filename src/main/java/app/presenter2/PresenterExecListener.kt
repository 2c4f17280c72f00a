package app.presenter2

/** A view that only listens to a presenter's execs and results. */
interface PresenterExecListener : MvpView
