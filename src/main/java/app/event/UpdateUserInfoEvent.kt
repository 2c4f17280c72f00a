package app.event

// 用户基础信息更新的处理
data class UpdateUserInfoEvent(val reason: Int)
