/*
 * An event holding the single flag needScroll, compared by value.
 */
package app.event

data class AccountScrollEvent(val needScroll: Boolean)
