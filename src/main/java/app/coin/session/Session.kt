package app.coin.session

import app.support.DeviceIdManager

object Session {

    /** There is no sign-in here: the device id is the session, made on first use. */
    fun check() {
        check(DeviceIdManager.getDeviceId().isNotEmpty())
    }
}
