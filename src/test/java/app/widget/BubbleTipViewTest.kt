package app.widget

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lanrenor.lib_coin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BubbleTipViewTest {

    private fun yIn(view: View, other: View): Int {
        val a = IntArray(2).also { view.getLocationOnScreen(it) }
        val b = IntArray(2).also { other.getLocationOnScreen(it) }
        return a[1] - b[1]
    }

    @Test
    fun showLaysTheBubbleAboveTheAnchorWhenItFitsElseBelowAndDismissRemovesIt() {
        // No action bar: the content, and the upper anchor, start at the top of the screen.
        val controller = Robolectric.buildActivity(Activity::class.java)
        controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar)
        val activity = controller.setup().get()
        val root = FrameLayout(activity)
        fun anchorAt(gravity: Int) = View(activity).also {
            root.addView(it, FrameLayout.LayoutParams(40, 20, gravity).apply { setMargins(100, 0, 0, 0) })
        }
        val low = anchorAt(Gravity.BOTTOM)
        val high = anchorAt(Gravity.TOP)
        activity.setContentView(root)
        val bubble = BubbleTipView(activity)
        val arrow = bubble.findViewById<View>(R.id.arrow)
        val box = bubble.findViewById<View>(R.id.content)

        bubble.show(activity, low, "任务已完成")
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(activity.findViewById(android.R.id.content), bubble.parent)
        assertEquals("任务已完成", bubble.findViewById<TextView>(R.id.tv).text.toString())
        assertTrue(bubble.isShowing())
        // Above, the arrow ends 4dp (mdpi: 4px) over the anchor's top, its middle on the anchor's
        // middle (x 120), and the box sits on it, reaching 42/220 of its width right of that middle.
        assertEquals(yIn(low, bubble) - 4, arrow.bottom)
        assertEquals(120 - arrow.width / 2, arrow.left)
        assertEquals(arrow.top, box.bottom)
        assertEquals(120 + box.width * 42 / 220, box.right)

        bubble.show(activity, high, "任务已完成")
        shadowOf(Looper.getMainLooper()).idle()
        // No room above the top anchor: below it, the box centred under the arrow.
        assertEquals(yIn(high, bubble) + 20, arrow.top)
        assertEquals(120 - arrow.width / 2, arrow.left)
        assertEquals(arrow.bottom, box.top)
        assertEquals(120 - box.width / 2, box.left)

        bubble.dismiss()
        assertNull(bubble.parent)
        assertFalse(bubble.isShowing())
        bubble.dismiss()
        BubbleTipView(activity).dismiss()
    }
}
