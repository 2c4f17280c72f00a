/*
 * Sends the notify-switch request inside exec, then posts an UpdateUserInfoEvent and reports
 * completion to the view.
 */
package app.presenter

import app.event.UpdateUserInfoEvent
import app.coin.core.runtime.TaskExecutor
import app.support.RequestBuilder
import org.greenrobot.eventbus.EventBus

class NotificationSwitcherPresenter : BasePresenter() {

    fun open() {
        exec {
            try {
                val request = RequestBuilder.create()
                request.setPath("/task/notifySwitch")
                request.execute()

                EventBus.getDefault().post(UpdateUserInfoEvent(0))
            } finally {
                TaskExecutor.instance.post {
                    getView()?.onOpenFinish()
                }

            }
        }
    }
}
