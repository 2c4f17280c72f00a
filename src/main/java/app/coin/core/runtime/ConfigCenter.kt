package app.coin.core.runtime

import app.coin.core.json.JsonUtils

/**
 * The app's configuration, read once from coin_config.json beside the classes. A value the file
 * leaves out stays null, and its callers fall back to their own defaults.
 */
object ConfigCenter {

    private const val FILE = "/coin_config.json"

    private val config: Config by lazy {
        val text = ConfigCenter::class.java.getResourceAsStream(FILE)!!.bufferedReader().use { it.readText() }
        JsonUtils.fromJson(text, Config::class.java)
    }

    val instance: ConfigCenter
        get() = this

    fun instance(): ConfigCenter = this

    fun config(): Config = config

    fun remoteConfig(): Config = config

    fun appName(): String = config.appName

    class Config {
        var appName = ""
        var appType = 0
        var channel: String? = null
        var userSourceEnabled = false
        /** Address of the coin server. */
        var serverUrl = ""
        var tips: String? = null
        var adContainerPercent: Int? = null
        var shanhuConfig: ShanhuConfig? = null
        var coinConfig: CoinConfig? = null
        var signConfig: SignConfig? = null
        var moguAppId: String? = null
        var moguAppKey: String? = null
        var adId: String? = null

        fun tips() = tips
        fun adContainerPercent() = adContainerPercent
        fun shanhuConfig() = shanhuConfig
        fun coinConfig() = coinConfig
        fun signConfig() = signConfig
        fun adId() = adId
    }

    class ShanhuConfig {
        var interval: Int? = null
    }

    class CoinConfig {
        var withdrawTip: String? = null
        var profitTip: String? = null

        fun withdrawTip() = withdrawTip
        fun profitTip() = profitTip
    }

    class SignConfig {
        var tips: String? = null

        fun tips() = tips
    }

    /** A tab of the bottom navigation bar. */
    class Tab(val id: String, val title: String)

    class NavConfig(val tabs: List<Tab?>, val defaultTabId: String?)
}
