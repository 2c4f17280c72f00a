/*
 * Reads the mogu app id and key from ConfigCenter's config; getInstance returns the object itself.
 */
package app

import app.coin.core.runtime.ConfigCenter

object ConfigManager {

    fun getInstance(): ConfigManager = this

    fun getMoguAppId(): String? = ConfigCenter.config().moguAppId

    fun getMoguAppKey(): String? = ConfigCenter.config().moguAppKey
}
