package app.event

// 打开日历提醒
data class OpenCalendarRemind(val open: Boolean)
