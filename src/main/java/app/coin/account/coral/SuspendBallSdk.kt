package app.coin.account.coral

import android.app.Application
import com.tz.sdk.coral.callback.CoralADListener

/** The Coral (shanhu) ad side of the account page. */
object SuspendBallSdk {

    private var channel: String? = null
    private var lastPull = 0L

    /** Coral counts its ads per channel, so it can't start without one. */
    fun initialize(application: Application, channel: String?) {
        require(!channel.isNullOrEmpty()) { "no channel" }
        this.channel = channel
    }

    /**
     * Pulls a shanhu ad from vendor 103, or from vendor 134 when 103 was asked less than interval
     * seconds ago. Returns the vendor asked. No ad network runs here, so no ad comes back.
     */
    @Synchronized
    fun loadShanhuAd(application: Application, listener: CoralADListener, interval: Int): Int {
        checkNotNull(channel) { "not initialized" }
        val now = System.currentTimeMillis()
        if (now - lastPull < interval * 1000L) {
            return 134
        }
        lastPull = now
        return 103
    }
}
