/*
 * Logs through android.util.Log. log and info both write at info level, and error passes on its
 * throwable, which may be null.
 */
package base.util

import android.util.Log

object KittLog {

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String, err: Throwable?) {
        Log.e(tag, msg, err)
    }
}
