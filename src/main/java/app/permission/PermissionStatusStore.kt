/*
 * Stores the permission status integer in ConfigStore, defaulting to 0.
 */
package app.permission

import common.storage.ConfigStore

object PermissionStatusStore {

    fun setStatus(status: Int) {
        ConfigStore.getInstance().putInt("give_permission_status", status)
    }

    fun getStatus(): Int {
        return ConfigStore.getInstance().getInt("give_permission_status", 0)
    }

    /**
     * True only when the gate asks for a request and the stored status is -1.
     */
    fun isPermissionMissing(): Boolean {
        return PermissionGate.needsRequest() && getStatus() == -1
    }
}
