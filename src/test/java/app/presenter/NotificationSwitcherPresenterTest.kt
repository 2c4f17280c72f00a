/*
 * Runs NotificationSwitcherPresenter.open twice against a local CoinServer, counting onOpenFinish
 * calls and collecting UpdateUserInfoEvent from EventBus. The first open must switch notifications
 * on for this device, post UpdateUserInfoEvent(0) and show no toast. The second must still finish,
 * but with the already-on toast and no new event. idleUntil waits on the finish counter, so each
 * assertion runs after its open has ended.
 */
package app.presenter

import app.coin.core.runtime.ConfigCenter
import app.event.UpdateUserInfoEvent
import coinserver.CoinServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class NotificationSwitcherPresenterTest {

    private val server = CoinServer().start()
    /**
     * Read before the test changes it, so stop can put it back.
     */
    private val configuredUrl = ConfigCenter.config().serverUrl
    private val events = ArrayList<Any>()
    private var finished = 0

    @Subscribe
    fun onEvent(event: UpdateUserInfoEvent) {
        events += event
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        ConfigCenter.config().serverUrl = configuredUrl
        server.stop()
    }

    @Test
    fun openSwitchesNotificationsOnForThisDeviceOnce() {
        ConfigCenter.config().serverUrl = server.url
        EventBus.getDefault().register(this)
        val presenter = NotificationSwitcherPresenter()
        presenter.setView(object : SwitcherView {
            override fun onOpenFinish() {
                finished++
            }
        })

        presenter.open()
        idleUntil { finished == 1 }
        assertEquals(listOf(UpdateUserInfoEvent(0)), events)
        assertEquals(0, ShadowToast.shownToastCount())

        presenter.open()
        idleUntil { finished == 2 }
        assertEquals("通知已开启", ShadowToast.getTextOfLatestToast())
        assertEquals(1, events.size)
    }
}
