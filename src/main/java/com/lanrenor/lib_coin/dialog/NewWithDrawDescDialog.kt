/*
 * Shows a dialog explaining withdrawals whose close, OK and question buttons all dismiss it, the
 * question button first running the caller's report callback. The tip comes from the remote coin
 * config's withdrawTip and is rendered as HTML.
 */
package com.lanrenor.lib_coin.dialog

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.core.mvp.AbsMvpDialogFragment
import app.coin.core.runtime.ConfigCenter

class NewWithDrawDescDialog :
    AbsMvpDialogFragment(R.layout.coin__account_dialog_new_withdraw_layout) {
    /**
     * Set by the caller before showing; defaults to doing nothing.
     */
    var report: () -> Unit = {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_question)?.setOnClickListener {
            report()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_ok)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_tips)?.let {
            val config = ConfigCenter.remoteConfig().coinConfig()
            // A null config or a null tip both select the bundled string resource.
            val tips = config?.withdrawTip() ?: getString(R.string.coin__new_withdraw_desc_dialog_tip)
            it.text = Html.fromHtml(tips)
        }
    }
}
