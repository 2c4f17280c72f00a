package sdk.coin.base.core.json

import app.coin.core.json.JsonUtils

/** The name some callers use for JsonUtils. */
object JsonHelper {

    fun <T> fromJson(json: String, type: Class<T>): T = JsonUtils.fromJson(json, type)
}
