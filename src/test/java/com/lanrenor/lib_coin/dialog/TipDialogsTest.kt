/*
 * Checks the tip text of NewWithDrawDescDialog and ProfitDialog: each uses its bundled string
 * unless the remote coin config supplies a tip. The withdraw tip is rendered as HTML, while the
 * profit tip is shown verbatim. The assertDismissedBy helper shows a fresh dialog, clicks one
 * view, and expects it hidden at once and removed after the looper idles. Reset clears the remote
 * config so later tests see the bundled strings.
 */
package com.lanrenor.lib_coin.dialog

import android.text.Html
import app.coin.core.runtime.ConfigCenter
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.core.mvp.AbsMvpDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TipDialogsTest {

    @After
    fun reset() {
        ConfigCenter.remoteConfig().coinConfig = null
    }

    private fun configure(withdrawTip: String?, profitTip: String?) {
        ConfigCenter.remoteConfig().coinConfig = ConfigCenter.CoinConfig().also {
            it.withdrawTip = withdrawTip
            it.profitTip = profitTip
        }
    }

    private fun assertDismissedBy(id: Int, dialog: AbsMvpDialogFragment) {
        dialog.showInActivity().click(id)
        assertFalse(dialog.showing)
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun newWithdrawDialogShowsTheTipAsHtmlAndReportsBeforeClosing() {
        val bundled = RuntimeEnvironment.getApplication().getString(R.string.coin__new_withdraw_desc_dialog_tip)
        assertEquals(Html.fromHtml(bundled).toString(), NewWithDrawDescDialog().showInActivity().text(R.id.tv_tips))
        configure("<b>提现</b>说明", null)
        // The tags are rendered, so only their plain text remains in the view.
        assertEquals("提现说明", NewWithDrawDescDialog().showInActivity().text(R.id.tv_tips))

        val dialog = NewWithDrawDescDialog()
        var reportedWhileShowing = false
        // The flag records whether the dialog was still showing when btn_question ran report, so
        // the report must come before the close.
        dialog.report = { reportedWhileShowing = dialog.showing }
        assertDismissedBy(R.id.btn_question, dialog)
        assertTrue(reportedWhileShowing)
        assertDismissedBy(R.id.btn_ok, NewWithDrawDescDialog())
        assertDismissedBy(R.id.close, NewWithDrawDescDialog())
    }

    @Test
    fun profitDialogShowsTheTipAsPlainText() {
        val bundled = RuntimeEnvironment.getApplication().getString(R.string.coin__profit_dialog_tip)
        assertEquals(bundled, ProfitDialog().showInActivity().text(R.id.tv_tips))
        // ProfitDialog ignores withdrawTip and shows profitTip with its tags as literal text.
        configure("<b>ignored</b>", "<b>收益</b>")
        assertEquals("<b>收益</b>", ProfitDialog().showInActivity().text(R.id.tv_tips))
        assertDismissedBy(R.id.btn_ok, ProfitDialog())
        assertDismissedBy(R.id.close, ProfitDialog())
    }
}
