/*
 * Decides from a stored mode and the app's channel whether permissions should be requested and
 * whether the user should be prompted. Both checks read the mode on each call, so setMode affects
 * only later calls. Each check fetches the channel through ChannelUtil and tests it against that
 * mode's whitelist set. shouldPrompt also consults the user-source switch and the stored agree
 * flag.
 */
package app.permission

import com.kunyu.lib.app_proxy.app.AppProxy
import common.channel.ChannelUtil
import common.storage.ConfigStore
import usersource.UserSourceConfig
import usersource.UserSourceManager

object PermissionGate {

    /**
     * Starts at 1, and setMode accepts any value; only 1, 3 and 19 have whitelist tests, so any
     * other mode skips them.
     */
    private var mode = 1

    fun setMode(mode: Int) {
        PermissionGate.mode = mode
    }

    /**
     * Modes 1 and 3 return false immediately. Mode 19 passes only a non-empty channel found in its
     * whitelist, and every other mode returns true.
     */
    fun needsRequest(): Boolean {
        if (mode == 1 || mode == 3) {
            return false
        }

        val channel = ChannelUtil.getChannel(AppProxy.getContext())

        // 渠道须在当前模式的白名单中
        if (mode == 19) {
            if (channel.isNullOrEmpty() || channel.toString() !in permissionWhitelist19) {
                return false
            }
        }

        if (mode == 1) {
            if (channel.isNullOrEmpty() || channel.toString() !in permissionWhitelist1) {
                return false
            }
        }

        if (mode == 3) {
            if (channel.isNullOrEmpty() || channel.toString() !in permissionWhitelist3) {
                return false
            }
        }

        return true
    }

    // 各模式的渠道白名单
    private val permissionWhitelist19 = setOf<String>()
    private val permissionWhitelist1 = setOf<String>()
    private val permissionWhitelist3 = setOf<String>()

    /**
     * In modes 1, 3 or 19, a null, empty or unlisted channel answers true before the user-source
     * checks. With the switch off, the result is also true.
     */
    fun shouldPrompt(): Boolean {
        val channel = ChannelUtil.getChannel(AppProxy.getContext())

        // 渠道不在当前模式的白名单中时直接返回 true
        if (mode == 19) {
            if (channel.isNullOrEmpty() || channel.toString() !in permissionWhitelist19) {
                return true
            }
        }

        if (mode == 1) {
            if (channel.isNullOrEmpty() || channel.toString() !in permissionWhitelist1) {
                return true
            }
        }

        if (mode == 3) {
            if (channel.isNullOrEmpty() || channel.toString() !in permissionWhitelist3) {
                return true
            }
        }

        // 开关打开时，需用户来源已确认或已同意
        if (UserSourceConfig.isEnabled()) {
            if (UserSourceManager.getInstance().isConfirmed()) {
                return true
            }

            if (ConfigStore.getInstance().getBoolean("agree", false)) {
                return true
            }

            return false
        }

        return true
    }
}
