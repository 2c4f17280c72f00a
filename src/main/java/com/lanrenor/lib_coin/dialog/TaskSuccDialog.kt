/*
 * Shows a plain dialog with a title and description that closes on any tap, on back or an outside
 * touch, or by itself three seconds after show. It registers with DialogRecorder under
 * "coin_result" as soon as it is constructed, and reports hiding from the delayed auto-close.
 */
package com.lanrenor.lib_coin.dialog

import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.core.components.BaseDialog
import app.coin.core.runtime.TaskExecutor
import sdk.coin.base.util.DialogRecorder

class TaskSuccDialog(
    val activity: ComponentActivity,
    titleValue: String,
    desValue: String
) : BaseDialog(
    activity
) {

    init {
        DialogRecorder.onShow(activity, "coin_result")
        setContentView(R.layout.coin__account_dialog_task_succ)
        findViewById<TextView>(R.id.title).text = titleValue
        findViewById<TextView>(R.id.des).text = desValue
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<ConstraintLayout>(R.id.root_view).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // Close automatically after three seconds
        TaskExecutor.postDelayed(3000L) {
            // runCatching swallows any exception from dismiss or onHide, so the delayed task
            // cannot crash the app.
            kotlin.runCatching {
                dismiss()
                DialogRecorder.onHide(activity, "coin_result")
            }
        }
    }
}
