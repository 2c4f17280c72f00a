/*
 * Shows each listed dialog and checks that its window holds only its layout, edge to edge.
 * TaskSuccDialog is built on an activity rather than shown as a fragment, so it is shown directly
 * and measured by its root view.
 */
package com.lanrenor.lib_coin.dialog

import androidx.fragment.app.FragmentActivity
import com.lanrenor.lib_coin.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dialogs other than SignRemindDialog (its own test checks its window). */
@RunWith(RobolectricTestRunner::class)
class DialogWindowTest {

    @Test
    fun eachDialogsWindowHoldsOnlyItsLayout() {
        for (dialog in listOf(NewWithDrawDescDialog(), ProfitDialog(), SignReminderDialog("提醒", "去开启", {}, {}), FakeNotificationDialog())) {
            assertHoldsOnly(dialog.showInActivity().dialog!!.window!!, dialog.requireView())
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val taskSucc = TaskSuccDialog(activity, "任务完成", "+100金币").apply { show() }
        idle()
        assertHoldsOnly(taskSucc.window!!, taskSucc.findViewById(R.id.root_view))
    }
}
