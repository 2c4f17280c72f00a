/*
 * Event data class carrying a single integer reason, with value-based equals and copy.
 */
package app.event

data class AttrUpdate(val reason: Int)
