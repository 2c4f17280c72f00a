/*
 * An event with a reason code and the flags show and firstShow.
 */
package app.event

data class BottomRewardShowEvent(val reason: Int, val show: Boolean, val firstShow: Boolean)
