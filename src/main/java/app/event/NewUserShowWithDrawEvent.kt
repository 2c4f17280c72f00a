/*
 * An event carrying only an integer reason, compared by value.
 */
package app.event

data class NewUserShowWithDrawEvent(val reason: Int)
