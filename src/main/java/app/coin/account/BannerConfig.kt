package app.coin.account

/**
 * The yuyuezhuan banner module. Its SDK is not part of this build, so starting the module has
 * nothing more to start, and the page shows its tasks and banners from then on.
 */
object BannerConfig {

    fun initialize() {
    }
}
