package sdk.coin.base

import android.app.Application
import app.coin.core.runtime.ConfigCenter
import com.kunyu.lib.app_proxy.app.AppProxy

open class CoinApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppProxy.init(this)
    }

    /** Which app this build is: 1 and 3 earn coins, 19 answers questions. */
    fun getAppType(): Int = ConfigCenter.config().appType

    companion object {
        private lateinit var instance: CoinApp

        fun getInstance(): CoinApp = instance
    }
}
