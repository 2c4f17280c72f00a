/*
 * Checks PermissionGate's modes and PermissionStatusStore against the "config" preferences. reset
 * puts the gate back to mode 1 and turns the user-source switch off, so the shared state starts
 * the same for the next test.
 */
package app.permission

import app.coin.core.runtime.ConfigCenter
import common.storage.ConfigStore
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionGateTest {

    private val prefs get() = ConfigStore.getPreferences("config")

    @After
    fun reset() {
        PermissionGate.setMode(1)
        ConfigCenter.config().userSourceEnabled = false
    }

    @Test
    fun needsRequestOnlyOutsideModes1And3AndTheEmptyWhitelistOf19() {
        PermissionGate.setMode(1)
        assertFalse(PermissionGate.needsRequest())
        PermissionGate.setMode(3)
        assertFalse(PermissionGate.needsRequest())
        PermissionGate.setMode(19)
        assertFalse(PermissionGate.needsRequest())
        PermissionGate.setMode(2)
        assertTrue(PermissionGate.needsRequest())
    }

    @Test
    fun shouldPromptFollowsTheUserSourceWhenItIsSwitchedOn() {
        PermissionGate.setMode(19)
        ConfigCenter.config().userSourceEnabled = true
        assertTrue(PermissionGate.shouldPrompt())

        PermissionGate.setMode(2)
        ConfigCenter.config().userSourceEnabled = false
        assertTrue(PermissionGate.shouldPrompt())

        ConfigCenter.config().userSourceEnabled = true
        assertFalse(PermissionGate.shouldPrompt())
        prefs.edit().putBoolean("agree", true).commit()
        assertTrue(PermissionGate.shouldPrompt())
        prefs.edit().putBoolean("agree", false).putBoolean("user_source_confirmed", true).commit()
        assertTrue(PermissionGate.shouldPrompt())
    }

    @Test
    fun permissionIsMissingOnlyWhenRequestedAndRefused() {
        PermissionGate.setMode(2)
        assertFalse(PermissionStatusStore.isPermissionMissing())
        PermissionStatusStore.setStatus(-1)
        assertTrue(PermissionStatusStore.getStatus() == -1)
        assertTrue(PermissionStatusStore.isPermissionMissing())
        PermissionGate.setMode(1)
        assertFalse(PermissionStatusStore.isPermissionMissing())
    }
}
