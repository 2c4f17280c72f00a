/*
 * Keeps the device OAID. The saved value is loaded from ConfigStore on first use, and the same
 * init starts MdidSdkHelper.InitSdk, which delivers fresh ids through OnSupport. A non-empty id
 * that differs from the cached one is saved, copied once into DeviceStore and posted to every
 * registered listener through TaskExecutor. The listener list is locked on itself because the
 * SDK's own log text says the callback may run on a worker thread.
 */
package app.reward.support

import android.text.TextUtils
import android.util.Log
import app.AppState
import app.lib.error.ErrorReporter
import app.lib.log.KittLog
import app.lib.store.ConfigStore
import app.manager.TaskExecutor
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bytedance.mobsec.metasec.ml.PglMSManagerUtils
import com.kunyu.lib.app_proxy.app.AppProxy
import common.device.DeviceStore

object OaidHelper {
    /**
     * Starts as the stored value, or null if none was saved, and only OnSupport replaces it.
     */
    private var oaid: String?

    private val listeners = ArrayList<OaidListener>()

    init {
        val config = ConfigStore.get("config")
        oaid = config.getString("oaid", null)

        var result: Int? = null
        try {
            result = MdidSdkHelper.InitSdk(
                    AppProxy.getApp(),
                    true,
                    object : IIdentifierListener {
                        override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
                            val id: String? = supplier?.oaid

                            // Null or empty ids are dropped, so the cached value is never cleared.
                            if (id.isNullOrEmpty()) {
                                return
                            }

                            // 比较两个oaid是否不同，如果不相同则保存并回调
                            val last = oaid

                            // An equal id does nothing, so listeners hear only of real changes.
                            // When no id was saved before, last is null.
                            if (id != last) {
                                oaid = id
                                ConfigStore.get("config").put("oaid", id)

                                // DeviceStore is written only while its entry is empty, so it
                                // keeps the first id seen even after later changes.
                                if (TextUtils.isEmpty(
                                                DeviceStore.get("device_oaid"),
                                        )
                                ) {
                                    DeviceStore.put("device_oaid", oaid)
                                    Log.i(
                                            "kittproxy",
                                            "save oaid = " + oaid + " " + DeviceStore.get("device_oaid"),
                                    )
                                }

                                // Callbacks are posted as tasks, not called inline, so listener
                                // code runs outside the lock. Each task carries the values
                                // captured at this change.
                                synchronized(
                                        listeners,
                                ) {
                                    for (listener in listeners) {
                                        TaskExecutor.post(OaidCallback(listener, last, id))
                                    }
                                }
                            }
                        }
                    },
            )
        } catch (t: Throwable) {
            ErrorReporter.getInstance().onThrowable(t)
        }

        // This logs only the return code of InitSdk, which stays null when InitSdk threw. The id
        // itself arrives through OnSupport.
        when (result) {
            // Codes not listed here, other than null, fall to the success branch.
            1008612 -> KittLog.log("kitt", "获取OAID：不支持的设备")
            1008613 -> KittLog.log("kitt", "获取OAID：加载配置文件出错")
            1008611 -> KittLog.log("kitt", "获取OAID：不支持的设备厂商")
            1008614 -> KittLog.log(
                    "kitt",
                    "获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程",
            )

            1008615 -> KittLog.log("kitt", "获取OAID：反射调用出错")
            null -> KittLog.log("kitt", "获取OAID：初始化出错")
            else -> KittLog.log("kitt", "获取OAID：获取成功")
        }
    }

    /**
     * There is no duplicate check, so a listener added twice is called twice. A listener added
     * after a change only hears of later ones and should read getOaid for the current value.
     */
    fun addListener(listener: OaidListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Read without the lock. It stays null until an id is stored or delivered.
     */
    fun getOaid(): String? {
        return oaid
    }

    interface OaidListener {
        fun onOaid(oldOaid: String?, newOaid: String?)
    }

    fun report2(scene: String) {
        // Does nothing in safe mode.
        if (AppState.isSafeMode()) {
            return
        }

        val aid = ""

        if (aid.isEmpty()) {
            return
        }

        // Errors from the reporting SDK go to ErrorReporter and do not propagate.
        try {
            val instance = PglMSManagerUtils.get("")
            instance.report(scene)
        } catch (e: Throwable) {
            ErrorReporter.getInstance().onThrowable(e)
        }
    }
}
