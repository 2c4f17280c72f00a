package app.base.util

import android.content.Context

object DimenUtils {

    /** Density-independent pixels to whole pixels, rounded. */
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
