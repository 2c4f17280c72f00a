package app.event

data class UserSign(val status: Int)
