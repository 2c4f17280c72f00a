/*
 * Configures the Bugly upgrade module and crash reporting, and splits upgrade checks between two
 * paths. initBugly sets every Beta option before calling Bugly.init, and it attaches the app
 * channel from ChannelUtil to the crash strategy. checkUpgrade reads upgradePercent from the app
 * config and sends a random share of calls to ToastHelper and the rest to Beta.
 */
package app.reward.support

import android.os.Environment
import app.lib.log.KittLog
import app.manager.ConfigCenter
import app.manager.ToastHelper
import com.kunyu.app.crazyvideo.R
import com.kunyu.lib.app_proxy.app.AppProxy
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import common.channel.ChannelUtil
import kotlin.random.Random

object BuglyInitializer {
    @JvmStatic
    fun initBugly() {
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.smallIconId = R.mipmap.ic_launcher
        Beta.defaultBannerId = R.mipmap.ic_launcher
        // Downloaded upgrade packages are stored in the public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS,
        )
        Beta.showInterruptedStrategy = true
        Beta.enableNotification = true
        Beta.autoDownloadOnWifi = false
        Beta.canShowApkInfo = true

        val context = AppProxy.getClient().getApplication()

        val strategy = CrashReport.UserStrategy(context)
        strategy.isUploadProcess = true

        val channelName = ChannelUtil.getChannel(AppProxy.getApp())
        strategy.appChannel = channelName

        // The third argument, false, turns Bugly debug mode off.
        Bugly.init(AppProxy.getClient().getApplication(), "YOUR_BUGLY_APP_ID", false, strategy)

        KittLog.log("kitt", "channel " + strategy.appChannel)
    }

    @JvmStatic
    fun checkUpgrade(isManual: Boolean, isSilence: Boolean) {
        // With no app config the percent is 0, so every call goes to Beta.checkUpgrade.
        val percent = ConfigCenter.getInstance().getAppConfig()?.upgradePercent ?: 0

        // 按配置的比例选择升级检查方式
        if ((0 until 100).random(Random) < percent) {
            // A draw from 0 to 99 is compared with percent. With 30, draws 0 to 29 (30 of 100)
            // come here. A percent of 100 or more sends every call here.
            ToastHelper.checkUpgrade(isManual, isSilence)
        } else {
            Beta.checkUpgrade(isManual, isSilence)
        }
    }
}
