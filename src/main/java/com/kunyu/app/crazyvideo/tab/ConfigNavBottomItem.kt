package com.kunyu.app.crazyvideo.tab

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.coin.core.runtime.ConfigCenter
import com.kunyu.app.crazyvideo.R

/** One tab of the bottom bar: its title, and a mark while a reward waits there. Selection is isSelected. */
class ConfigNavBottomItem(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.nav_bottom_item_layout, this)
    }

    fun setData(tab: ConfigCenter.Tab, rewardTip: Boolean) {
        findViewById<TextView>(R.id.title).text = tab.title
        showRewardTip(rewardTip)
    }

    fun getTitleText(): String = findViewById<TextView>(R.id.title).text.toString()

    fun showRewardTip(show: Boolean) {
        findViewById<View>(R.id.reward_tip).visibility = if (show) View.VISIBLE else View.GONE
    }
}
