/*
 * Binds TaskItem values into a TaskItemView and checks the title, reward, summary and button
 * texts. It also checks which of the go and done buttons shows for each status, the go button's
 * background resource, the scale pulse on the go button and the click callback. With the
 * Choreographer paused, a running pulse can be caught at a scale other than 1, and a stopped one
 * is seen holding still.
 */
package app.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.coin.account.contract.TaskItem
import com.lanrenor.lib_coin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskItemViewTest {

    /**
     * Moves the main looper's clock in twenty 16 ms steps, about 320 ms of frames in all.
     */
    private fun runFrames() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    @Test
    fun bindShowsTheTaskItsButtonAndPulseAndReportsClicks() {
        // Frames then come only as the clock moves, so the pulse is seen on its way.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TaskItemView(activity)
        activity.setContentView(view)
        val go = view.findViewById<TextView>(R.id.go_btn)
        val done = view.findViewById<TextView>(R.id.done_btn)
        val des = view.findViewById<TextView>(R.id.des)
        var clicked: TaskItem? = null

        val item = TaskItem("video", "看视频", 30, "看完领金币", 1, "去完成")
        view.bind(true, item) { clicked = it }
        runFrames()
        assertEquals("看视频", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("+30" to View.VISIBLE, des.text.toString() to des.visibility)
        assertEquals("看完领金币", view.findViewById<TextView>(R.id.summary).text.toString())
        assertEquals("去完成" to "去完成", go.text.toString() to done.text.toString())
        assertEquals(View.VISIBLE to View.GONE, go.visibility to done.visibility)
        assertEquals(R.drawable.coin__account_icon_btn_r, shadowOf(go.background).createdFromResId)
        // A scale other than 1 after those frames shows that binding status 1 with the pulse on
        // started it.
        assertNotEquals(1f, go.scaleX)
        view.performClick()
        assertSame(item, clicked)

        // Done: the go button goes and its pulse stops.
        view.bind(true, item.copy(reward = 0, status = 3)) { clicked = it }
        // The scale is read right after the rebind; the same value after more frames proves no
        // animation is still running.
        val stoppedAt = go.scaleX
        runFrames()
        assertEquals(stoppedAt, go.scaleX)
        // A reward of 0 hides the reward text entirely rather than showing "+0".
        assertEquals(View.GONE, des.visibility)
        // INVISIBLE, not GONE, so the go button keeps its space in the row; statuses 3 and 4 both
        // give this state.
        assertEquals(View.INVISIBLE to View.VISIBLE, go.visibility to done.visibility)

        // Status 2 shows the go button again, but with a different background resource from status
        // 1.
        view.bind(true, item.copy(status = 2)) {}
        assertEquals(View.VISIBLE to View.GONE, go.visibility to done.visibility)
        assertEquals(R.drawable.coin__account_icon_btn_y, shadowOf(go.background).createdFromResId)

        view.bind(true, item.copy(status = 4)) {}
        assertEquals(View.INVISIBLE to View.VISIBLE, go.visibility to done.visibility)

        // A visible go button with the pulse switched off does not pulse.
        view.bind(false, item.copy(status = 1)) {}
        val still = go.scaleX
        runFrames()
        assertEquals(still, go.scaleX)
    }
}
