package app.coin.cache

import android.view.View

/** A native ad loaded ahead of the page that shows it. */
object NativeAdCache {

    @Volatile
    var ad: View? = null
}
