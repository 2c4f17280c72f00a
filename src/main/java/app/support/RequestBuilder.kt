package app.support

import app.coin.core.json.JsonUtils
import app.coin.core.runtime.ConfigCenter
import base.util.KittLog
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * A request to the coin server at the configured serverUrl: a form POST to the path, which always
 * carries this device's id as "smid". The server answers {"code", "msg", "data"}; a code other than
 * 0 is thrown as ApiException.
 */
class RequestBuilder private constructor() {

    private var path = ""
    private val params = LinkedHashMap<String, String>()

    fun setPath(path: String) {
        this.path = path
    }

    fun putParam(key: String, value: Any?) {
        params[key] = value.toString()
    }

    fun execute() {
        send()
    }

    fun executeRequest() {
        execute()
    }

    fun <T> query(type: Class<T>): Query<T> = Query(type)

    inner class Query<T>(private val type: Class<T>) {

        /** retry: once more after a failed connection. log: logs the answer. */
        fun request(retry: Boolean, log: Boolean): T {
            val data = try {
                send()
            } catch (e: IOException) {
                if (!retry) throw e
                send()
            }
            if (log) {
                KittLog.debug("request", "$path $data")
            }
            return JsonUtils.fromJson(data.toString(), type)
        }
    }

    private fun send(): JsonElement? {
        val connection = URL(ConfigCenter.config().serverUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            val body = params.entries.joinToString("&") {
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
            }
            connection.outputStream.use { it.write(body.toByteArray()) }
            val answer = connection.inputStream.bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
            val code = answer.get("code").asInt
            if (code != 0) {
                throw ApiException(code, answer.get("msg")?.asString)
            }
            return answer.get("data")
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        fun create(): RequestBuilder = RequestBuilder().apply {
            putParam("smid", DeviceIdManager.getDeviceId())
        }
    }
}
