/*
 * Checks that SignReminderDialog shows its title and button text, and that the button and the
 * close icon each run their callback while the dialog is still showing and then dismiss it. It
 * also checks that no fragment remains under the dialog tag after activity re-creation.
 */
package com.lanrenor.lib_coin.dialog

import com.lanrenor.lib_coin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignReminderDialogTest {

    @Test
    fun theButtonAndTheCloseIconRunTheirCallbackThenDismiss() {
        val calls = ArrayList<String>()
        lateinit var dialog: SignReminderDialog
        // dialog is assigned in also before showInActivity, so the callbacks can read its showing
        // state when they fire.
        val make = {
            SignReminderDialog("明天记得来签到", "开启提醒", { calls.add("btn ${dialog.showing}") }, { calls.add("cancel ${dialog.showing}") })
                .also { dialog = it }.showInActivity()
        }
        make()
        assertEquals(listOf("明天记得来签到", "开启提醒"), listOf(dialog.text(R.id.title), dialog.text(R.id.btn)))
        dialog.click(R.id.btn)
        assertFalse(dialog.showing)
        make().click(R.id.close)
        assertFalse(dialog.showing)
        assertEquals(listOf("btn true", "cancel true"), calls)
    }

    @Test
    fun aRecreatedActivityClosesTheDialogWhoseCallbacksAreGone() {
        assertNull(SignReminderDialog("明天记得来签到", "开启提醒", {}, {}).showThenRecreate().findFragmentByTag("dialog"))
    }
}
