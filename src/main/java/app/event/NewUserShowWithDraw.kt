package app.event

data class NewUserShowWithDraw(val reason: Int)
