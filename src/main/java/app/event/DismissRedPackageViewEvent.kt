package app.event

// 隐藏RedPackageView的事件
data class DismissRedPackageViewEvent(val reason: Int)
