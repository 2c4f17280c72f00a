/*
 * One row of a task list. bind fills the title, reward, summary and button text from a TaskItem,
 * picks which of two buttons shows from the item's status, and passes the item to the callback on
 * row clicks. A repeating scale pulse runs on the go button when enabled and visible. The row
 * holds a single animator reference, cancels the old animator before starting a new one or when
 * the button stops qualifying, and pauses and resumes it with window detach and attach.
 */
package app.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lanrenor.lib_coin.R

import app.coin.account.contract.TaskItem

class TaskItemView(context: Context) : FrameLayout(context) {
    init {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.coin__account_task_item_layout, this)
    }

    private var pulseAnimator: Animator? = null
    fun startPulse(btn: View){
        // Each call creates a new animator, so the previous one is cancelled first to keep only
        // one running. The button shrinks to 90% over 600 ms and grows back, repeating until
        // cancelled.
        pulseAnimator?.cancel()
        val animator = ObjectAnimator.ofPropertyValuesHolder(btn,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f))
        animator.duration = 600
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.start()
        pulseAnimator = animator
    }

    // A detached row pauses its pulse, so the animator no longer keeps the row alive, and resumes
    // it when attached again.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator?.pause()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pulseAnimator?.resume()
    }

    @SuppressLint("SetTextI18n")
    fun bind(enablePulse: Boolean, item: TaskItem, click: (TaskItem) -> Unit) {
        findViewById<TextView>(R.id.title).text = item.title
        // A reward of 0 or less hides the text, though it is still written, for example "+0".
        findViewById<TextView>(R.id.des).visibility = if (item.reward > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.des).text = "+${item.reward}"
        findViewById<TextView>(R.id.summary).text = item.summary

        // Statuses 1 and 2 show the go button and differ only in its background drawable. Statuses
        // 3 and 4 show the done button, with go left INVISIBLE so it keeps its space. Any other
        // status leaves both buttons as the previous bind set them.
        when (item.status) {
            1 -> {
                findViewById<TextView>(R.id.go_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.done_btn).visibility = View.GONE
                findViewById<TextView>(R.id.go_btn).setBackgroundResource(R.drawable.coin__account_icon_btn_r)
                isClickable = true
            }

            3 -> {
                findViewById<TextView>(R.id.go_btn).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.done_btn).visibility = View.VISIBLE
                isClickable = false
            }

            4 -> {
                findViewById<TextView>(R.id.go_btn).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.done_btn).visibility = View.VISIBLE
                isClickable = false
            }

            2 -> {
                findViewById<TextView>(R.id.go_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.done_btn).visibility = View.GONE
                findViewById<TextView>(R.id.go_btn).setBackgroundResource(R.drawable.coin__account_icon_btn_y)
                isClickable = true
            }
        }
        // This reads the visibility just set by the status branch, so a status 3 or 4 row never
        // pulses.
        val goBtn = findViewById<TextView>(R.id.go_btn)
        // The pulse runs only on a visible go button. Otherwise, a pulse left over from an earlier
        // bind is cancelled and the button is back at full size.
        if(goBtn?.visibility == View.VISIBLE && enablePulse){
            startPulse(goBtn)
        }else{
            pulseAnimator?.cancel()
            goBtn?.scaleX = 1f
            goBtn?.scaleY = 1f
        }
        // Both buttons get the same label, whichever one is showing.
        findViewById<TextView>(R.id.go_btn).text = item.buttonText
        findViewById<TextView>(R.id.done_btn).text = item.buttonText
        // A new listener is made on every bind and holds this item, so a reused row reports the
        // item it was last bound to.
        setOnClickListener(TaskClickListener(click, item))
    }

    class TaskClickListener(
        private val click: (TaskItem) -> Unit,
        private val item: TaskItem,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            click(item)
        }
    }
}
