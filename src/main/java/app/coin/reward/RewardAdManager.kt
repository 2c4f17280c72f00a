package app.coin.reward

import android.app.Activity
import android.view.View
import base.crash.CrashReporter
import com.privitro.sdk.IDoRewardAd
import com.privitro.sdk.PriviTroSdk

/** Asks the ad SDK for ads and records each request with whether an ad filled it. */
object RewardAdManager {

    /** onReward runs when the user has earned the reward, onClose when the ad closes. */
    fun requestAd(adId: String?, activity: Activity, scene: String, onReward: () -> Unit, onClose: () -> Unit): IDoRewardAd? {
        val ad = PriviTroSdk.loadRewardAd(activity, adId, onReward, onClose)
        CrashReporter.instance().recordEvent("ad_request", "placement" to adId, "scene" to scene, "fill" to (ad != null))
        return ad
    }

    fun loadNativeAd(activity: Activity, placement: String, width: Int, scene: String, onClose: () -> Unit): View? {
        val ad = PriviTroSdk.loadNativeAd(activity, placement, width, onClose)
        CrashReporter.instance().recordEvent("ad_request", "placement" to placement, "scene" to scene, "fill" to (ad != null))
        return ad
    }
}
