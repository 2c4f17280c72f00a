/*
 * An event carrying a sign-in status integer, compared by value.
 */
package app.event

data class UserSignEvent(val status: Int)
