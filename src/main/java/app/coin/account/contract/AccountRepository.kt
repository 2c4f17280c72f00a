/*
 * Each call posts to its path through RequestBuilder, with the device id as smid, no retry and no
 * logging, and parses the answer's data into the given type. Calls block until the server answers
 * and throw on a failed connection or error code.
 */
package app.coin.account.contract

import app.support.RequestBuilder

/** The account page's data on the coin server. */
object AccountRepository {

    class WithdrawBanner(val items: List<String>? = null)

    private fun <T> load(path: String, type: Class<T>): T {
        val request = RequestBuilder.create()
        request.setPath(path)
        return request.query(type).request(false, false)
    }

    fun accountInfo(): AccountInfo = load("/account/info", AccountInfo::class.java)

    /**
     * A missing data field reaches Gson as the text "null", which parses to null, hence the
     * nullable return.
     */
    fun withdrawBanner(): WithdrawBanner? = load("/account/withdrawBanner", WithdrawBanner::class.java)

    fun suspendBall(): SuspendBallInfo = load("/account/suspendBall", SuspendBallInfo::class.java)

    fun cornucopia(): CornucopiaInfo = load("/account/cornucopia", CornucopiaInfo::class.java)
}
