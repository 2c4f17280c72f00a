package common.channel

import android.content.Context
import app.coin.core.runtime.ConfigCenter

object ChannelUtil {

    /** The channel this build was made for, as the config gives it. */
    fun getChannel(context: Context): String? = ConfigCenter.config().channel
}
