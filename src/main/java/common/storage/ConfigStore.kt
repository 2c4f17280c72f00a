/*
 * Hands out SharedPreferences by name from the application context in private mode, and reads and
 * writes ints and booleans in the file named config. Each accessor fetches the file again through
 * getPreferences. Writes use apply, so they change memory at once and reach disk in the
 * background.
 */
package common.storage

import android.content.Context
import android.content.SharedPreferences
import com.kunyu.lib.app_proxy.app.AppProxy

/** The app's stored settings, in the SharedPreferences file "config". */
object ConfigStore {

    fun getInstance(): ConfigStore = this

    fun getDefault(): ConfigStore = this

    /**
     * Reads the application from AppProxy, so AppProxy.init must have run before any call here.
     */
    fun getPreferences(name: String): SharedPreferences =
        AppProxy.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    private val preferences: SharedPreferences
        get() = getPreferences("config")

    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
