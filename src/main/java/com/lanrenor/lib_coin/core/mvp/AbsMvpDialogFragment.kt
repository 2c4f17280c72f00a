package com.lanrenor.lib_coin.core.mvp

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.lanrenor.lib_coin.R

/**
 * Base of the coin dialogs: shows the given layout in a plain dialog window (no title, frame or
 * insets), which a tap outside closes only when getCancelOutside says so.
 */
abstract class AbsMvpDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    open fun getCancelOutside(): Boolean = false

    override fun getTheme(): Int = R.style.coin__dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(getCancelOutside())
        }
    }
}
