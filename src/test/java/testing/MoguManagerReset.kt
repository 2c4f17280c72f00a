package testing

import app.coin.mogu.MoguManager

/** MoguManager starts the SDK once per process; tests start it afresh. */
object MoguManagerReset {
    fun reset() {
        MoguManager::class.java.getDeclaredField("sdkStarted").apply { isAccessible = true }.set(MoguManager, null)
    }
}
