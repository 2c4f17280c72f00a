/*
 * Event data class holding one Boolean named auto, with generated equals.
 */
package app.event

data class LuckEvent(val auto: Boolean)
