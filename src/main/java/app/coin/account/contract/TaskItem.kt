package app.coin.account.contract

/**
 * A task on the account page. status: 1 and 2 can be done (2 marks it yellow), 3 and 4 are done.
 * A task whose module is not ready is disabled, and the page leaves it out.
 */
data class TaskItem(
    val name: String = "",
    val title: String = "",
    val reward: Int = 0,
    val summary: String = "",
    val status: Int = 0,
    val buttonText: String = "",
    private var enabled: Boolean = true,
) {

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
