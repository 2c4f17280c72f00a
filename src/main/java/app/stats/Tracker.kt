/*
 * Records an event with its value and source through CrashReporter.
 */
package app.stats

import base.crash.CrashReporter

object Tracker {

    fun track(event: String, value: String, from: String) {
        CrashReporter.instance().recordEvent(event, "value" to value, "from" to from)
    }
}
