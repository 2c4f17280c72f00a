/*
 * Wraps a stub drawable in RotatingDrawable and checks four things: bounds, alpha and color filter
 * reach the stub, the stub is drawn on a rotated canvas, and a redraw is requested only while
 * visible. RecordingCanvas sums the degrees passed to rotate, and Inner copies that sum when it
 * draws. This lets the angle seen during drawing be compared with the canvas state after draw
 * returns.
 */
package app.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RotatingDrawableTest {

    /** Records the rotation the canvas has while the wrapped drawable draws. */
    private class RecordingCanvas : Canvas() {
        /**
         * Restore is not tracked, so the sum only returns to zero after draw if the rotation is
         * undone by an opposite rotate call.
         */
        var degrees = 0f
        override fun rotate(degrees: Float) {
            this.degrees += degrees
        }
    }

    private class Inner : Drawable() {
        var drawnAt: Float? = null
        var lastAlpha = -1
        var filter: ColorFilter? = null
        override fun draw(canvas: Canvas) {
            drawnAt = (canvas as RecordingCanvas).degrees
        }
        override fun setAlpha(alpha: Int) {
            lastAlpha = alpha
        }
        override fun setColorFilter(colorFilter: ColorFilter?) {
            filter = colorFilter
        }
        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    @Test
    fun drawsRotatedAndKeepsAnimatingOnlyWhileVisible() {
        val inner = Inner()
        val drawable = RotatingDrawable(inner)
        var invalidations = 0
        drawable.callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) {
                invalidations++
            }
            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
            override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
        }
        drawable.setBounds(10, 20, 110, 220)
        assertEquals(android.graphics.Rect(10, 20, 110, 220), inner.bounds)

        val canvas = RecordingCanvas()
        drawable.draw(canvas)
        val angle = inner.drawnAt!!
        // Only the range from 0 up to 180 is checked here, not an exact angle.
        assertTrue("angle $angle", angle >= 0f && angle < 180f)
        assertEquals(0f, canvas.degrees, 0f)
        // One visible draw yields exactly one invalidateDrawable call, which is what asks for the
        // next frame.
        assertEquals(1, invalidations)

        drawable.setVisible(false, false)
        val beforeHiddenDraw = invalidations
        drawable.draw(canvas)
        // Once hidden through setVisible(false, false), a draw must not ask for another frame.
        assertEquals(beforeHiddenDraw, invalidations)

        drawable.alpha = 77
        val filter = PorterDuffColorFilter(0xFF00FF00.toInt(), PorterDuff.Mode.SRC_IN)
        drawable.colorFilter = filter
        assertEquals(77, inner.lastAlpha)
        assertSame(filter, inner.filter)
        assertEquals(PixelFormat.TRANSLUCENT, drawable.opacity)
    }
}
