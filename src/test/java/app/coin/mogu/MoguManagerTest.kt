/*
 * Checks MoguManager.initMogu in two steps. While the permission gate is in mode 2 with status -1
 * it must throw a RuntimeException with the refusal message; once permission is granted and an
 * oaid is stored, two calls must start the SDK only once, logged under MokuHelper with the device
 * id, two configured values and the stored oaid.
 */
package app.coin.mogu

import android.app.Activity
import testing.MoguManagerReset
import app.permission.PermissionGate
import app.permission.PermissionStatusStore
import app.support.DeviceIdManager
import common.storage.ConfigStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MoguManagerTest {

    @After
    fun reset() {
        PermissionGate.setMode(1)
        MoguManagerReset.reset()
    }

    @Test
    fun startsTheSdkOnceWithTheConfigAndTheStoredOaidButNotWithoutPermission() {
        // Reset first as well, so a start left by an earlier test cannot hide the refusal.
        MoguManagerReset.reset()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PermissionGate.setMode(2)
        PermissionStatusStore.setStatus(-1)
        try {
            runBlocking { MoguManager.initMogu(activity) }
            fail("started without permission")
        } catch (e: RuntimeException) {
            assertEquals("未获取必要权限,蘑菇拒绝初始化", e.message)
        }

        PermissionStatusStore.setStatus(1)
        // commit writes synchronously, so the oaid is stored before initMogu reads it.
        ConfigStore.getPreferences("config").edit().putString("oaid", "oa1d").commit()
        runBlocking {
            MoguManager.initMogu(activity)
            MoguManager.initMogu(activity)
        }
        assertEquals(listOf("start ${DeviceIdManager.getDeviceId()} 10001 mogu-key oa1d"), ShadowLog.getLogsForTag("MokuHelper").map { it.msg })
    }
}
