/*
 * Forwards a tag and message to KittLog.log, which writes at info level.
 */
package app.base.log

import base.util.KittLog

object DebugLog {

    fun log(tag: String, msg: String) {
        KittLog.log(tag, msg)
    }
}
