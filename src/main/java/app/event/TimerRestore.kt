/*
 * Event data class holding one integer status, with value-based equality.
 */
package app.event

data class TimerRestore(val status: Int)
