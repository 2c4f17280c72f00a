package app.coin.widget

import android.view.View

/** The red package the app shows over its page, as it hands it in. */
object RedPackageHelper {

    var redPackage: View? = null

    fun hide() {
        redPackage?.visibility = View.GONE
    }
}
