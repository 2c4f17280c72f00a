/*
 * Converts objects to and from JSON through one shared Gson instance.
 */
package app.coin.core.json

import com.google.gson.Gson

object JsonUtils {

    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
