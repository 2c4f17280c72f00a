/*
 * Shows a dialog explaining profit whose close icon and OK button both dismiss it. Its tip comes
 * from the remote coin config's profitTip, or from a string resource when the config or the tip is
 * null.
 */
package com.lanrenor.lib_coin.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.core.mvp.AbsMvpDialogFragment
import app.coin.core.runtime.ConfigCenter

class ProfitDialog :
    AbsMvpDialogFragment(R.layout.coin__account_dialog_profit_layout) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_ok)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_tips)?.let {
            val config = ConfigCenter.remoteConfig().coinConfig()
            val tips = config?.profitTip() ?: getString(R.string.coin__profit_dialog_tip)
            // Unlike the withdrawal dialog, the tip is set as plain text, so any HTML tags in it
            // are shown literally.
            it.text = tips
        }
    }
}
