/*
 * Throws IllegalStateException when called anywhere but the main thread.
 */
package base.util

import android.os.Looper

object Assertions {

    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "not on the main thread" }
    }
}
