package app.event

/**
 * @param create 是否创建
 */
data class InterstitialEvent(val create: Boolean, val value: String)
