package app.event

data class AccountScroll(val scroll: Boolean)
