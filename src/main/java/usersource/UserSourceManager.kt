package usersource

import common.storage.ConfigStore

class UserSourceManager private constructor() {

    /** Whether the user's source has been confirmed, as stored under "user_source_confirmed". */
    fun isConfirmed(): Boolean = ConfigStore.getInstance().getBoolean("user_source_confirmed", false)

    companion object {
        private val instance = UserSourceManager()

        fun getInstance(): UserSourceManager = instance
    }
}
