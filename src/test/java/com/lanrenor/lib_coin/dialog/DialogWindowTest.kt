package com.lanrenor.lib_coin.dialog

import android.view.View
import android.view.Window
import androidx.fragment.app.FragmentActivity
import com.lanrenor.lib_coin.R
import lib.coin.base.model.AccountSign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogWindowTest {

    private val sign = AccountSign.Sign((0..29).map { AccountSign.Day(it, 0, 100 + it, it < 3) }, 3)

    /** Left, top, right and bottom of the view in its window. */
    private fun View.bounds() = IntArray(2).also { getLocationInWindow(it) }.let { listOf(it[0], it[1], it[0] + width, it[1] + height) }

    private fun assertHoldsOnly(window: Window, layout: View) =
        assertEquals(listOf(0, 0, window.decorView.width, window.decorView.height), layout.bounds())

    @Test
    fun eachDialogsWindowHoldsOnlyItsLayout() {
        val dialogs = listOf(SignRemindDialog(sign) {}, NewWithDrawDescDialog(), ProfitDialog(), SignReminderDialog("提醒", "去开启", {}, {}), FakeNotificationDialog())
        for (dialog in dialogs) {
            assertHoldsOnly(dialog.showInActivity().dialog!!.window!!, dialog.requireView())
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val taskSucc = TaskSuccDialog(activity, "任务完成", "+100金币").apply { show() }
        idle()
        assertHoldsOnly(taskSucc.window!!, taskSucc.findViewById(R.id.root_view))
    }

    @Test
    fun signRemindDialogShowsSixWholeTopCellsAndItsCloseAtTheBasesTopRight() {
        val view = SignRemindDialog(sign) {}.showInActivity().requireView()
        val base = view.findViewById<View>(R.id.base)
        val (left, top, right) = base.bounds()
        for (id in listOf(R.id.sign_01, R.id.sign_02, R.id.sign_03, R.id.sign_04, R.id.sign_05, R.id.sign_06)) {
            val cell = view.findViewById<View>(id).bounds()
            assertTrue("$cell in $left..$right", cell[0] >= left + base.paddingLeft && cell[2] <= right - base.paddingRight)
        }
        val close = view.findViewById<View>(R.id.close).bounds()
        assertEquals(listOf(right, top), listOf(close[2], close[1]))
    }
}
