/*
 * Shows a tooltip bubble by adding itself at full size over an activity's content frame, then
 * placing an arrow and a content box next to an anchor view during layout. show stores the anchor
 * and text, detaches the view from any earlier parent and adds it to the content frame. onLayout
 * then puts the bubble above the anchor when there is room, otherwise below it. dismiss removes
 * the view again, and showing records whether show has run since the last dismiss.
 */
package app.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.lanrenor.lib_coin.R

import app.base.util.DimenUtils
import app.base.view.PositionUtils

class BubbleTipView(context: Context) : FrameLayout(context) {
    private val tipHandler = Handler(Looper.getMainLooper())
    private var showing = false
    private var gap = 0

    init {
        inflate(context, R.layout.coin__bubble_tip_layout, this)
    }

    fun show(activity: Activity, anchor: View, text: CharSequence) {
        anchorView = anchor
        var tv: TextView = findViewById(R.id.tv)
        tv.setText(text)
        // Removing the view from its earlier parent first lets show run again, for example with a
        // new anchor, without addView failing because the view already has a parent.
        val viewGroup = parent as? ViewGroup
        if (viewGroup != null) {
            viewGroup.removeView(this)
        }

        // If no content frame is found, nothing is added, but showing still becomes true.
        val contentLayout = findContentLayout(activity)
        contentLayout?.addView(
            this,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        showing = true
    }

    fun isShowing(): Boolean {
        return showing
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tipHandler.removeCallbacksAndMessages(null)
    }

    private var anchorView: View? = null
    /**
     * The setter is private and nothing here assigns it, so it stays 0. It is added to the arrow
     * top only in the above-anchor case.
     */
    var offset = 0
        private set

    /**
     * Runs after the normal FrameLayout pass and then moves the arrow and content. With no anchor
     * set, the default positions stay.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val anchor = anchorView
        if (anchor != null) {
            val pos = PositionUtils.locationOnScreen(anchor)
            val ownPos = PositionUtils.locationOnScreen(this)
            // Anchor positions are screen coordinates, and adding this offset makes them local.
            // For example, an anchor at screen y 500 in a view at screen y 80 gives a local y of
            // 420. The room check below uses the screen y directly.
            val screenToLocalY = -ownPos.y

            val top = pos.y
            val cx = pos.x + anchor.measuredWidth / 2
            var arrow: AppCompatImageView = findViewById(R.id.arrow)
            val arrowLeft = cx - arrow.measuredWidth / 2
            val arrowRight = cx + arrow.measuredWidth / 2
            val arrowHeight = arrow.measuredHeight
            var content: FrameLayout = findViewById(R.id.content)
            // Taken when the anchor's screen y exceeds the content height plus the arrow height
            // plus gap. The arrow is turned 180 degrees and sits a further 4 dp above the anchor.
            if (top > content.measuredHeight + arrowHeight + gap) {
                arrow.rotation = 180f
                val arrowTop = top - arrow.measuredHeight - gap + offset + screenToLocalY - DimenUtils.dp2px(
                    context,
                    4f
                )
                val arrowBottom = arrowTop + arrow.measuredHeight
                arrow.layout(arrowLeft, arrowTop, arrowRight, arrowBottom)

                val w = content.measuredWidth
                // The anchor centre lands 42/220 of the content width from its right edge. For w =
                // 220 px, right = cx + 42 and left = cx - 178.
                val right = cx + (w * 42f / 220f).toInt()
                val left = right - w
                content.layout(left, arrowTop - content.measuredHeight, right, arrowTop)
            } else {
                // Below the anchor, the arrow starts at the anchor's bottom edge, unrotated, and
                // the content hangs directly under the arrow.
                val arrowTop = top + anchor.measuredHeight - gap + screenToLocalY
                val arrowBottom = arrowTop + arrow.measuredHeight
                arrow.rotation = 0f
                arrow.layout(arrowLeft, arrowTop, arrowRight, arrowBottom)
                // keep the bubble inside the horizontal bounds of this view
                var left = cx - content.measuredWidth / 2
                // For example, content 300 wide with cx 100 gives left -50, which is clamped to 0,
                // so right is 300. In a view 1080 wide with cx 1000, right 1150 is clamped to
                // 1080, so left becomes 780.
                if (left < 0) left = 0
                var right = left + content.measuredWidth
                if (right > measuredWidth) {
                    right = measuredWidth
                    left = right - content.measuredWidth
                }
                content.layout(left, arrowBottom, right, arrowBottom + content.measuredHeight)
            }
        }
    }

    fun dismiss() {
        // Repeat calls return here after the first. Removing the view from its parent also brings
        // onDetachedFromWindow, which clears every handler callback.
        if (!showing) {
            return
        }
        showing = false
        val viewGroup = parent as? ViewGroup
        if (viewGroup != null) {
            viewGroup.removeView(this)
        }
        tipHandler.removeMessages(0)
    }

    /**
     * Looks up android.R.id.content. A missing view gives null through the nullable cast, and a
     * view of another type raises ClassCastException, which is caught and also gives null.
     */
    fun findContentLayout(activity: Activity): FrameLayout? {
        return try {
            activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
