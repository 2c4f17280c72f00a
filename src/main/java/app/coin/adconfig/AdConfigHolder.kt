/*
 * Hands out ConfigCenter's single config; get returns the object itself.
 */
package app.coin.adconfig

import app.coin.core.runtime.ConfigCenter

object AdConfigHolder {

    fun get(): AdConfigHolder = this

    fun config(): ConfigCenter.Config = ConfigCenter.config()
}
