package app.event

// 场景页重新加载计时器的标识
data class ReLoadSceneCountDownEvent(val reason: Int)
