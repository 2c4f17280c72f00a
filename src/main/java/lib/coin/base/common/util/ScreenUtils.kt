package lib.coin.base.common.util

import android.content.Context

/** Screen sizes in pixels, from the context's display metrics. */
object ScreenUtils {

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
