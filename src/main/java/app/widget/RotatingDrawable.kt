/*
 * Wraps another drawable and draws it rotated about the centre of its bounds by an angle taken
 * from the clock. It asks for a redraw after each frame while visible, so it keeps turning. Alpha,
 * color filter, opacity and bounds pass straight to the wrapped drawable.
 */
package app.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

class RotatingDrawable(private val drawable: Drawable) : Drawable() {
    override fun draw(canvas: Canvas) {
        // Milliseconds mod 3600, divided by 20, sweeps 0 to just under 180 degrees every 3.6 s;
        // for example, 1900 ms gives 95 degrees.
        val degrees = (System.currentTimeMillis() % 3600) / 20f
        canvas.rotate(degrees, bounds.width() / 2f, bounds.height() / 2f)

        drawable.draw(canvas)

        // Undoing the rotation leaves the canvas as it was for whatever draws next.
        canvas.rotate(-degrees, bounds.width() / 2f, bounds.height() / 2f)

        if (isVisible) {
            invalidateSelf()
        }
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return drawable.opacity
    }

    public override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        drawable.setBounds(
            bounds?.left ?: 0, bounds?.top ?: 0,
            bounds?.right ?: 0, bounds?.bottom ?: 0
        )
    }
}
