/*
 * Checks that TaskSuccDialog fills its title and description when constructed and logs a
 * dialog_show record naming the activity class. It must close either when its root view is tapped
 * or three seconds after show, logging dialog_hide.
 */
package com.lanrenor.lib_coin.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import base.crash.CrashReporter
import com.lanrenor.lib_coin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskSuccDialogTest {

    private fun records() = ShadowLog.getLogsForTag(CrashReporter.TAG).map { it.msg }

    @Test
    fun showsTheResultAndClosesOnATapOrAfterThreeSeconds() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val tapped = TaskSuccDialog(activity, "任务完成", "+100金币")
        assertEquals("任务完成", tapped.findViewById<TextView>(R.id.title).text)
        assertEquals("+100金币", tapped.findViewById<TextView>(R.id.des).text)
        // The show record already exists before show is called, so the constructor logs it; both
        // records are read from ShadowLog under the CrashReporter tag.
        assertEquals(listOf("dialog_show {name=coin_result, page=ComponentActivity}"), records())
        tapped.show()
        tapped.findViewById<View>(R.id.root_view).performClick()
        assertFalse(tapped.isShowing)

        val timed = TaskSuccDialog(activity, "任务完成", "+100金币")
        timed.show()
        // After 2999 ms the dialog is still open and one more millisecond closes it, which pins
        // the timer at 3000 ms after show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999))
        assertTrue(timed.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertFalse(timed.isShowing)
        assertTrue(records().contains("dialog_hide {name=coin_result, page=ComponentActivity}"))
    }
}
