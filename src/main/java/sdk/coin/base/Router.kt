package sdk.coin.base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import base.util.KittLog
import com.kunyu.lib.app_proxy.app.AppProxy

/** Opens a page URL in whichever activity of the app handles it. */
object Router {

    fun getInstance(): Router = this

    fun open(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            AppProxy.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            KittLog.error("Router", "no page for $url", e)
        }
    }
}
