package app.coin.entry

/** The coin module's entry; the app hands in a callback that hears the user's coin actions. */
class CoinHelper private constructor() {

    fun interface Callback {
        fun onAction(action: String)
    }

    private var callback: Callback? = null

    fun callback(): Callback? = callback

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    companion object {
        private val instance = CoinHelper()

        fun instance(): CoinHelper = instance
    }
}
