package base.crash

import android.util.Log

/**
 * The one reporter for events and caught throwables. Each record is written to the log under
 * TAG, as the name followed by its attributes.
 */
object CrashReporter {

    const val TAG = "CrashReporter"

    fun get(): CrashReporter = this

    fun instance(): CrashReporter = this

    fun analytics(): CrashReporter = this

    fun onThrowable(throwable: Throwable?) {
        Log.e(TAG, "throwable", throwable)
    }

    fun recordEvent(name: String, vararg attrs: Pair<String, Any?>) {
        record(name, attrs.toMap())
    }

    fun record(name: String, attrs: Map<String, Any?>) {
        Log.i(TAG, "$name $attrs")
    }
}
