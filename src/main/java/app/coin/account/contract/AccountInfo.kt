package app.coin.account.contract

/** The account page as the coin server gives it: task groups, banners and the shanhu ad task. */
data class AccountInfo(
    val groups: List<Group> = emptyList(),
    val banners: MutableList<String>? = null,
    val shanhu: ShanhuInfo? = null,
) {
    data class Group(val tasks: List<TaskItem> = emptyList())
}

/** count: how many shanhu ad tasks are left; 0 hides the task. */
data class ShanhuInfo(var count: Int = 0)

/** The floating reward ball: its coins and the seconds until it can be taken. */
data class SuspendBallInfo(val reward: Int = 0, val countDown: Long = 0)

/** The cornucopia: coins gathered so far, up to limit. */
data class CornucopiaInfo(val coins: Int = 0, val limit: Int = 0)

data class SignRewardResult(val coins: Int = 0, val balance: Int = 0)

data class TaskRewardResult(val coins: Int = 0, val balance: Int = 0)
