package app.event

// 打开日历提醒
data class OpenCalendarRemindEvent(val open: Boolean)
