package com.lanrenor.lib_coin.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.core.mvp.AbsMvpDialogFragment

class SignReminderDialog(
    private val titleValue: String,
    private val btnValue: String,
    private val btnLis: () -> Unit,
    private val cancelLis: () -> Unit
) : AbsMvpDialogFragment(R.layout.coin__reminder_dag_dialog) {
    /**
     * The fragment manager re-creates a shown dialog through this after a rotation or a process
     * restore. The texts and callbacks are not kept, so onCreate closes that dialog.
     */
    constructor() : this("", "", {}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            cancelLis()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            btnLis()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.title).text = titleValue
        requireView().findViewById<TextView>(R.id.btn).text = btnValue
        shakeAnimation(requireView().findViewById(R.id.btn))
    }

    /**
     * Pulses the view between full size and 90% size, 600 ms in each direction, until
     * onDestroyView cancels it.
     */
    private fun shakeAnimation(view: View) {
        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f)
        )
        animator.duration = 600
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.start()
        shake = animator
    }

    private var shake: ObjectAnimator? = null

    // The pulse would otherwise run on after the dialog, holding its views.
    override fun onDestroyView() {
        super.onDestroyView()
        shake?.cancel()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { win ->
                val param = win.attributes
                // Heavy 0.9 dimming darkens the screen behind. The dialog is wrap-content in size
                // and centered.
                param.dimAmount = 0.9f
                param.width = ViewGroup.LayoutParams.WRAP_CONTENT
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                param.gravity = Gravity.CENTER
                win.attributes = param
            }
        }
    }
}
