package lib.coin.base.common.util

import android.content.Context
import app.base.util.DimenUtils

/**
 * Screen sizes in pixels, from the context's display metrics. The callers hand in a Fragment's
 * context, which androidx types as nullable; it is set while the fragment's view lives.
 */
object ScreenUtils {

    fun screenWidth(context: Context?): Int = context!!.resources.displayMetrics.widthPixels

    fun screenHeight(context: Context?): Int = context!!.resources.displayMetrics.heightPixels

    fun dp2px(context: Context?, dp: Float): Int = DimenUtils.dp2px(context!!, dp)
}
