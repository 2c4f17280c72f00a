/*
 * Passes on DeviceIdManager's device id, which is made and stored on first use.
 */
package app

import app.support.DeviceIdManager

object DeviceUtil {

    fun getDeviceId(): String = DeviceIdManager.getDeviceId()
}
