package app.coin.core.runtime

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object TaskExecutor {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    val instance: TaskExecutor
        get() = this

    /** Runs at once when called on the main thread, otherwise posts it there. */
    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post(block)
        }
    }

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    fun postDelayed(delayMillis: Long, block: () -> Unit) {
        handler.postDelayed(block, delayMillis)
    }
}
