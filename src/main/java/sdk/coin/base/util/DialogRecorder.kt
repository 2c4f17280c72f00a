package sdk.coin.base.util

import android.app.Activity
import base.crash.CrashReporter

/** Records when a dialog shows and hides, with the activity it belongs to. */
object DialogRecorder {

    fun onShow(activity: Activity, name: String) {
        CrashReporter.instance().recordEvent("dialog_show", "name" to name, "page" to activity.javaClass.simpleName)
    }

    fun onHide(activity: Activity, name: String) {
        CrashReporter.instance().recordEvent("dialog_hide", "name" to name, "page" to activity.javaClass.simpleName)
    }
}
