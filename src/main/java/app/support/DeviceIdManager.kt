package app.support

import common.storage.ConfigStore
import java.util.UUID

object DeviceIdManager {

    /** This install's id, made on first use and stored as "device_id". */
    @Synchronized
    fun getDeviceId(): String {
        val preferences = ConfigStore.getPreferences("config")
        return preferences.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }
    }
}
