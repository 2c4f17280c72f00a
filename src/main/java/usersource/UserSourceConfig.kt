package usersource

import app.coin.core.runtime.ConfigCenter

object UserSourceConfig {

    /** Whether the user-source check is switched on in the config. */
    fun isEnabled(): Boolean = ConfigCenter.config().userSourceEnabled
}
