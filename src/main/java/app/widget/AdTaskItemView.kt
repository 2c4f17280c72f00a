/*
 * Builds one task row whose layout is chosen once, during construction, by rolling a random number
 * from 0 to 99 against a configured percentage, and records an analytics event naming the chosen
 * layout. bind later writes the reward text and either hands the ad to the ad container or, in the
 * plain layout, routes download button clicks to the dialog callback.
 */
package app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lanrenor.lib_coin.R
import com.tz.sdk.coral.ad.CoralAD
import com.tz.sdk.core.ui.ADContainer

import base.crash.CrashReporter
import base.util.KittLog
import app.coin.core.runtime.ConfigCenter

class AdTaskItemView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    @SuppressLint("SetTextI18n")
    fun bind(ad: CoralAD, reward: Int, showDialog: () -> Unit) {
        // A reward of 5 shows as "+5".
        findViewById<TextView>(R.id.des).text = "+$reward"

        // The layout choice made in init decides this branch: the ad layout receives the ad, while
        // the plain layout never sees it and only gets the click listener.
        if (showAd) {
            adContainer?.setAdModel(ad)
        } else {
            findViewById<TextView>(R.id.download_btn).setOnClickListener(
                DialogClickListener(
                    showDialog
                )
            )
        }
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Set only in init, and stays false when the config or its percent is null.
     */
    private var showAd = false
    private var adContainer: ADContainer? = null

    init {
        val rate = ConfigCenter.instance().config()?.adContainerPercent()
        if (rate != null) {
            // With a percent of 30, rolls 0 to 29 pick the ad layout, so about 30 rows in 100. A
            // percent of 100 or more always picks it, and 0 or less never does.
            val randomValue = (Math.random() * 100).toInt()
            KittLog.debug("cherry", "randomValue $randomValue")
            showAd = randomValue < (ConfigCenter.instance().config()?.adContainerPercent() ?: 0)
        }

        if (showAd) {
            inflater.inflate(R.layout.coin__account_shanhu_adcontainer_item_layout, this)
            // adContainer is non-null only in this branch, which is why bind only touches it when
            // showAd is true.
            adContainer = findViewById(R.id.ad_container)
            CrashReporter.instance().recordEvent(
                "analytics_shan_hu",
                "name" to "show_shanhu_adcontainer_out"
            )
        } else {
            inflater.inflate(R.layout.coin__account_shanhu_item_layout, this)
            CrashReporter.instance().recordEvent(
                "analytics_shan_hu",
                "name" to "show_shanhu_adcontainer_inside"
            )
        }
    }

    class DialogClickListener(private val showDialog: () -> Unit) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            showDialog()
        }
    }
}
