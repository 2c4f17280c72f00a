package app.event

// SDK初始化后的事件
data class InitSdkEvent(val canInit: Boolean)
