/*
 * Binds one listener to an old and a new OAID so the change can be posted as a task.
 */
package app.reward.support

class OaidCallback(
    private val listener: OaidHelper.OaidListener,
    private val previous: String?,
    private val current: String?
) : () -> Unit {
    override fun invoke() {
        listener.onOaid(previous, current)
    }
}
