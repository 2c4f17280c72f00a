/*
 * Event data class carrying one Boolean on flag, compared by value.
 */
package app.event

data class CalenderEvent(val on: Boolean)
