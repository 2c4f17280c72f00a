/*
 * Starts the MoGu SDK once per process and lets concurrent coroutines share that result. A
 * volatile flag is checked before and inside a Mutex. Setup reads the app id and key from
 * ConfigManager and an oaid stored in the "config" preferences. Missing permissions or any SDK
 * exception surface as a RuntimeException.
 */
package app.coin.mogu

import android.app.Activity
import app.ConfigManager
import app.DeviceUtil
import app.permission.PermissionStatusStore
import com.fendasz.moku.planet.helper.MokuHelper
import com.kunyu.lib.app_proxy.app.AppProxy
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import base.util.KittLog
import common.storage.ConfigStore

object MoguManager {

    /**
     * Volatile so the unlocked read below sees a true written inside the lock on another thread;
     * null and false both mean not started.
     */
    @Volatile
    private var sdkStarted: Boolean? = null

    private val mutex = Mutex()

    /**
     * Initialize the MoGu SDK.
     */
    suspend fun initMogu(activity: Activity) {
        if (sdkStarted == true) return
        // Check necessary permissions
        if (PermissionStatusStore.isPermissionMissing()) {
            // Checked before taking the lock, so a caller without permissions fails at once
            // instead of waiting on the mutex.
            throw RuntimeException("未获取必要权限,蘑菇拒绝初始化")
        }
        mutex.withLock {
            // Re-checked because another caller may have finished startup while this one waited
            // for the lock.
            if (sdkStarted == true) return

            val appId = ConfigManager.getInstance().getMoguAppId()
            val appKey = ConfigManager.getInstance().getMoguAppKey()

            // 尝试获取oaid
            val sp = ConfigStore.getPreferences("config")
            val oaid = sp.getString("oaid", "")
            KittLog.info("cherry", "oaid >>> $oaid")
            try {
                MokuHelper.initSdk(activity)
                // A null or empty oaid selects the startSdk overload without it.
                if (oaid.isNullOrEmpty()) {
                        MokuHelper.startSdk(AppProxy.f(), DeviceUtil.getDeviceId().toString(), appId, appKey)
                }else{
                    MokuHelper.startSdk(AppProxy.f(), DeviceUtil.getDeviceId().toString(), appId, appKey, oaid)
                }
                // Set only after both SDK calls return, so a failed attempt leaves it unset and
                // the next call retries.
                sdkStarted = true
            } catch (e: Exception) {
                KittLog.info("cherry","蘑菇初始化异常 ${e.message}")
                throw RuntimeException("蘑菇初始化异常 ${e.message}")
            }
        }
    }
}
