package lib.coin.base.common.util

import common.storage.ConfigStore

/** Whether the user has the sign-in reminder on, as stored in the config store. */
object SignRemindSwitch {

    const val KEY = "sign_remind_switch"

    fun isOn(): Boolean = ConfigStore.getInstance().getBoolean(KEY, false)
}
