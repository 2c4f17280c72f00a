package app.event

// 金币领取事件
data class CoinGetEvent(val id: Int)
