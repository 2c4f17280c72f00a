package app.event

data class BottomRewardShow(val reason: Int, val show: Boolean, val firstShow: Boolean)
