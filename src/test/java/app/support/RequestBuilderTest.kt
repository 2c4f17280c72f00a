/*
 * Runs RequestBuilder against a local CoinServer, pointed at it before each test and restored
 * after. Server error codes must surface as ApiException codes, the server keeps state per device,
 * and query parses the response data into the given class.
 */
package app.support

import app.coin.core.runtime.ConfigCenter
import coinserver.CoinServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestBuilderTest {

    private data class Paid(val coins: Int, val balance: Int)

    private val server = CoinServer().start()
    private val configuredUrl = ConfigCenter.config().serverUrl

    @Before
    fun pointAtServer() {
        ConfigCenter.config().serverUrl = server.url
    }

    @After
    fun stop() {
        ConfigCenter.config().serverUrl = configuredUrl
        server.stop()
    }

    private fun request(path: String, vararg params: Pair<String, String>) = RequestBuilder.create().apply {
        setPath(path)
        params.forEach { putParam(it.first, it.second) }
    }

    /**
     * Fails if block returns normally; an exception other than ApiException propagates and fails
     * the test.
     */
    private fun assertCode(code: Int, block: () -> Unit) {
        try {
            block()
            fail("no ApiException")
        } catch (e: ApiException) {
            assertEquals(code, e.code)
        }
    }

    @Test
    fun answersFromEachDevicesStateAndParsesTheData() {
        // Claiming before the switch gives -126, a second switch from the same device -125, while
        // a different smid still succeeds.
        assertCode(-126) { request("/task/reward", "task_name" to "notify").execute() }
        request("/task/notifySwitch").execute()
        assertCode(-125) { request("/task/notifySwitch").executeRequest() }
        request("/task/notifySwitch", "smid" to "another-device").execute()

        // query with a data class returns the parsed coins and balance, 100 and 100 here.
        val paid = request("/task/reward", "task_name" to "notify").query(Paid::class.java).request(false, false)
        assertEquals(Paid(100, 100), paid)
    }

    @Test
    fun anUnknownPathOrAMissingParameterIsAnErrorCode() {
        // An unknown path gives -404 and a reward without task_name gives -400.
        assertCode(-404) { request("/no/such/path").execute() }
        assertCode(-400) { request("/task/reward").execute() }
        request("/task/notifySwitch").execute()
    }
}
