package app.event

// 隐藏RedPackageView的事件
data class DismissRedPackageView(val reason: Int)
