/*
 * Drives FakeNotificationDialog through its data JSON and the app type in ConfigCenter. It checks
 * the three texts shown, the page opened from the body and from the close icon, and that a cancel
 * calls the close callback once. The show helper sets the app type before the dialog is built and
 * shown, and reset restores the original type afterwards. The nextOpened helper pops the next
 * activity the application was asked to start, requiring a VIEW intent in a new task.
 */
package com.lanrenor.lib_coin.dialog

import android.content.Intent
import app.coin.core.runtime.ConfigCenter
import com.lanrenor.lib_coin.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FakeNotificationDialogTest {

    /**
     * Captured when the test instance is created, before any test changes it, so reset can put it
     * back.
     */
    private val appType = ConfigCenter.config().appType

    @After
    fun reset() {
        ConfigCenter.config().appType = appType
    }

    private fun show(type: Int, data: String?, close: () -> Unit = {}): FakeNotificationDialog {
        ConfigCenter.config().appType = type
        return FakeNotificationDialog().also {
            it.data = data
            it.close = close
        }.showInActivity()
    }

    private fun FakeNotificationDialog.texts() = listOf(text(R.id.app_name), text(R.id.tv_desc), text(R.id.btn_go))

    /**
     * Returns null when nothing was started, which lets a test prove that a click opened no page.
     */
    private fun nextOpened(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
        assertEquals(Intent.ACTION_VIEW, it.action)
        assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        it.dataString
    }

    @Test
    fun showsTheNoticeOpensTheCoinPageAndReportsItsClosing() {
        var closed = 0
        val dialog = show(1, """{"title":"奖励到账","event":["您有88金币待领取","其余"]}""") { closed++ }
        assertEquals(listOf("奖励到账", "您有88金币待领取", "领金币"), dialog.texts())
        // Touching outside the dialog may cancel it.
        assertTrue(shadowOf(dialog.dialog).isCancelableOnTouchOutside)

        dialog.click(R.id.notify_container)
        assertEquals("lanrenor://page?name=coin&openFake=true", nextOpened())
        dialog.click(R.id.iv_close)
        assertEquals("lanrenor://page?name=coin&closeNotification=true", nextOpened())
        assertTrue(dialog.showing)

        // A cancel of the underlying dialog must, once the looper idles, remove the fragment and
        // run close exactly once.
        dialog.dialog!!.cancel()
        idle()
        assertFalse(dialog.isAdded)
        assertEquals(1, closed)
    }

    @Test
    fun textsAndPagesFollowTheAppType() {
        val app = ConfigCenter.appName()
        val generic = "您有一笔金币奖励待领取"
        // Types 2 and 3 ignore the events and fall back to the app name and the generic line,
        // while type 19 changes only the button text.
        assertEquals(listOf(app, generic, "领金币"), show(3, """{"event":[]}""").texts())
        assertEquals(listOf(app, generic, "领金币"), show(2, """{"title":null,"event":["x"]}""").texts())
        assertEquals(listOf(app, generic, "去赚钱"), show(19, """{"event":["x"]}""").texts())

        // For type 19 the description is built from money and questionCounts, with a missing count
        // shown as 0.
        val idiom = show(19, """{"money":"3.5"}""")
        assertEquals(listOf(app, "您有3.5元答题奖励待领取，已答对0题", "去赚钱"), idiom.texts())
        assertEquals("您有3.5元答题奖励待领取，已答对7题", show(19, """{"money":"3.5","questionCounts":7}""").text(R.id.tv_desc))
        idiom.click(R.id.notify_container)
        assertEquals("lanrenor://page?name=idiom_answer&openFake=true", nextOpened())
        idiom.click(R.id.iv_close)
        assertEquals("lanrenor://page?name=idiom_answer&closeNotification=true", nextOpened())

        val other = show(2, null)
        other.click(R.id.notify_container)
        other.click(R.id.iv_close)
        assertNull(nextOpened())
    }

    @Test
    fun emptyOrMalformedDataShowsTheDefaults() {
        val app = ConfigCenter.appName()
        assertEquals(listOf(app, "您有一笔金币奖励待领取", "领金币"), show(1, "").texts())
        // For type 19, a cut-off JSON object or the literal null falls back to a line without an
        // amount, much as an empty string does for type 1.
        assertEquals(listOf(app, "您有答题奖励待领取", "去赚钱"), show(19, "{\"money\":").texts())
        assertEquals(listOf(app, "您有答题奖励待领取", "去赚钱"), show(19, "null").texts())
        // Other app types keep the layout's own text.
        assertEquals(listOf(app, "您有一笔奖励待领取", "去看看"), show(2, null).texts())
    }
}
