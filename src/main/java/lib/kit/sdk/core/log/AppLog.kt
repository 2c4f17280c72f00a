package lib.kit.sdk.core.log

import base.util.KittLog

/** The name some callers use for KittLog. */
object AppLog {

    fun log(tag: String, msg: String) = KittLog.log(tag, msg)
}
