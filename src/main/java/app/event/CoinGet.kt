package app.event

// 金币领取事件
data class CoinGet(val id: Int)
