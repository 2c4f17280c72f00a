/*
 * Returns the build's channel from ChannelUtil, which reads it from the config.
 */
package app.channel

import android.content.Context
import common.channel.ChannelUtil

object AppChannelUtils {

    fun getChannelId(context: Context): String? = ChannelUtil.getChannel(context)
}
