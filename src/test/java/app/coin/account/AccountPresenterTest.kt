/*
 * Drives AccountPresenter against a local CoinServer through Page, a fragment that records each
 * view callback as a line of text in heard, so every test compares the callbacks' wording and
 * order. attach points the config's server URL at the server, adds the page to a Robolectric
 * FragmentActivity and attaches the presenter. detach undoes this and resets the shared singletons
 * the tests touch (config fields, permission mode, CoinHelper callback, ad and red-package caches,
 * mogu state), so one test cannot leak into the next. settle blocks until the presenter has no
 * running child coroutines, so assertions see the result of every exec it launched.
 */
package app.coin.account

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.coin.account.contract.AccountInfo
import app.coin.account.contract.AccountView
import app.coin.account.contract.CornucopiaInfo
import app.coin.account.contract.ShanhuInfo
import app.coin.account.contract.SignRewardResult
import app.coin.account.contract.SuspendBallInfo
import app.coin.account.contract.TaskItem
import app.coin.account.contract.TaskRewardResult
import app.coin.cache.NativeAdCache
import app.coin.core.runtime.ConfigCenter
import app.coin.entry.CoinHelper
import app.coin.widget.RedPackageHelper
import app.event.AccountScrollEvent
import app.event.CoinGetEvent
import app.event.DismissRedPackageViewEvent
import app.event.NewUserShowWithDrawEvent
import app.event.OpenCalendarRemindEvent
import app.event.ReLoadSceneCountDownEvent
import app.event.UpdateUserInfoEvent
import app.event.UserSignEvent
import app.permission.PermissionGate
import app.permission.PermissionStatusStore
import app.presenter2.AbsPresenter
import app.support.RequestBuilder
import base.crash.CrashReporter
import coinserver.CoinServer
import com.lanrenor.lib_coin.tab.TabChildFragment
import com.privitro.sdk.IDoRewardAd
import kotlinx.coroutines.job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testing.MoguManagerReset
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AccountPresenterTest {

    /**
     * Is both the fragment the presenter runs in and its AccountView. Each callback appends one
     * line to heard, and onExecStart only counts, so a test can see that a request started even
     * when it brings no callback.
     */
    class Page : TabChildFragment(), AccountView {
        val heard = ArrayList<String>()
        var execs = 0
        override fun onExecStart(p: AbsPresenter.AbsExec<*>) {
            execs++
        }
        override fun onLoadSucc(info: AccountInfo) {
            // Each task prints as name:isEnabled():status, then the banner list and the shanhu
            // count, which prints as null when the info has no shanhu part.
            heard += "info " + info.groups.flatMap { it.tasks }.joinToString(" ") { "${it.name}:${it.isEnabled()}:${it.status}" } +
                " banners=${info.banners} shanhu=${info.shanhu?.count}"
        }
        override fun onLoadSucc(info: SuspendBallInfo) { heard += "ball ${info.reward}" }
        override fun onLoadSucc(info: CornucopiaInfo) { heard += "cornucopia ${info.limit}" }
        override fun onLoadEnd() { heard += "loadEnd" }
        override fun onWithdrawBannerLoadSuc(items: List<String>) { heard += "banner $items" }
        override fun onConfigGet(tips: String) { heard += "tips $tips" }
        override fun onNewUserShowWithdraw() { heard += "newUser" }
        override fun onScrollTop() { heard += "scrollTop" }
        override fun signByStatus(status: Int) { heard += "signByStatus $status" }
        override fun clickCheckBox(open: Boolean) { heard += "checkBox $open" }
        override fun onSignSucc(reward: SignRewardResult) { heard += "sign $reward" }
        override fun onSignDoubleSucc(reward: Int, rewardAd: IDoRewardAd?) { heard += "double $reward $rewardAd" }
        override fun onShowTaskSuccDialog(reward: TaskRewardResult, taskReward: Int) { heard += "task $reward $taskReward" }
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own started server.
     */
    private val server = CoinServer().start()
    private val config = ConfigCenter.config()
    /**
     * Taken before any test edits the config, and put back in detach; serverUrl is restored with
     * !!, so it must be non-null here.
     */
    private val configured = listOf(config.serverUrl, config.channel, config.tips)
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val page = Page()
    private val presenter = AccountPresenter()
    private val events = ArrayList<Any>()

    /**
     * These handlers only collect while the test object is registered on EventBus, which only the
     * sign and task tests do.
     */
    @Subscribe
    fun onEvent(event: CoinGetEvent) {
        events += event
    }

    @Subscribe
    fun onEvent(event: UpdateUserInfoEvent) {
        events += event
    }

    @Before
    fun attach() {
        config.serverUrl = server.url
        // commitNow attaches the page before the presenter is given it, so the fragment has its
        // context when the first callback arrives.
        activity.supportFragmentManager.beginTransaction().add(page, "account").commitNow()
        presenter.attachView(page)
    }

    @After
    fun detach() {
        presenter.detachView()
        EventBus.getDefault().unregister(this)
        server.stop()
        config.serverUrl = configured[0]!!
        config.channel = configured[1]
        config.tips = configured[2]
        config.shanhuConfig = null
        PermissionGate.setMode(1)
        CoinHelper.instance().setCallback(null)
        NativeAdCache.ad = null
        RedPackageHelper.redPackage = null
        MoguManagerReset.reset()
    }

    /**
     * Polls until the presenter's job has no children left, that is, until every exec it launched
     * has finished or been cancelled.
     */
    private fun settle() = idleUntil { presenter.coroutineContext.job.children.none() }

    private fun shownToasts() = ShadowToast.shownToastCount()

    /**
     * Calls the server directly, not through the presenter, to put it into a state (a switch
     * turned on, a sign record) before the test.
     */
    private fun request(path: String, vararg params: Pair<String, String>) = RequestBuilder.create().apply {
        setPath(path)
        params.forEach { putParam(it.first, it.second) }
    }.execute()

    /**
     * Matches the name followed by a space, so a report whose name only starts with the same text
     * is not counted.
     */
    private fun reports(name: String) = ShadowLog.getLogsForTag(CrashReporter.TAG).map { it.msg }.filter { it.startsWith("$name ") }

    @Test
    fun refreshDeliversTheGatedInfoThenWhatTheModulesAllowOnce() {
        // The first info shows the gated modules off, with no banners and shanhu 0, and a second
        // info shows them on; the second refresh must add no callback at all, so heard stays at
        // three lines.
        presenter.refresh()
        settle()
        assertEquals(listOf(
            "info notify:true:1 sign_reminder:true:1 yuyuezhuan:false:1 mogu:false:1 banners=[] shanhu=0",
            "info notify:true:1 sign_reminder:true:1 yuyuezhuan:true:1 mogu:true:1 banners=[yuyuezhuan] shanhu=3",
            "loadEnd"), page.heard)
        presenter.refresh()
        settle()
        assertEquals(3, page.heard.size)
    }

    @Test
    fun modulesThatCannotStartStayOff() {
        // Mode 2 with status -1 is the requested-and-refused case, and the channel is cleared;
        // mogu must stay off and shanhu at 0, while yuyuezhuan still comes on.
        PermissionGate.setMode(2)
        PermissionStatusStore.setStatus(-1)
        config.channel = null
        presenter.refresh()
        settle()
        assertEquals("info notify:true:1 sign_reminder:true:1 yuyuezhuan:true:1 mogu:false:1 banners=[yuyuezhuan] shanhu=0", page.heard[1])

        PermissionGate.setMode(1)
        // This view delegates to plainView but is not a TabChildFragment; even in mode 1 the test
        // expects mogu to stay off for it.
        val plainView = Page()
        val other = AccountPresenter()
        other.attachView(object : AccountView by plainView {})
        other.refresh()
        // settle watches the first presenter, so this waits on the second view's three lines
        // instead.
        idleUntil { plainView.heard.size == 3 }
        other.detachView()
        assertTrue(plainView.heard[1], plainView.heard[1].contains("mogu:false"))
    }

    @Test
    fun withdrawBannerDeliversTheServersItemsUntilDetached() {
        // The sign record made for device abcdef is expected back as a banner with only its first
        // four characters shown and the rest masked.
        request("/sign/reward", "smid" to "abcdef")
        presenter.loadWithdrawBanner()
        idleUntil { page.heard.isNotEmpty() }
        assertEquals(listOf("banner [abcd***获得100金币]"), page.heard)
        presenter.detachView()
        settle()
    }

    @Test
    fun tipConfigDeliversTheShippedTipsAndNothingWithout() {
        // The first call delivers the shipped tips once; with config.tips null the second call
        // must deliver nothing.
        presenter.getTipConfig()
        settle()
        config.tips = null
        presenter.getTipConfig()
        settle()
        assertEquals(listOf("tips 每天签到领金币，连续签到奖励更多"), page.heard)
    }

    @Test
    fun switchOnSendsTheReminderAndRefreshes() {
        // switch(false) must start no exec; switch(true) sends the reminder and refreshes, so the
        // task shows status 2. A repeated switch(true) must not toast and must start at least two
        // more execs.
        presenter.switch(false)
        settle()
        assertEquals(0, page.execs)
        presenter.switch(true)
        settle()
        assertTrue(page.heard[0], page.heard[0].contains("sign_reminder:true:2"))
        val execs = page.execs
        presenter.switch(true)
        settle()
        assertEquals(0, shownToasts())
        assertTrue(page.execs > execs + 1)
    }

    @Test
    fun signPaysTodayOnceAndDoubleNeedsAnActivity() {
        val actions = ArrayList<String>()
        // The callback collects action names, so the test sees that the sign is reported exactly
        // once.
        CoinHelper.instance().setCallback { actions += it }
        EventBus.getDefault().register(this)
        presenter.sign(activity, false)
        settle()
        assertEquals(listOf("sign"), actions)
        assertEquals(listOf(CoinGetEvent(2), UpdateUserInfoEvent(1)), events)
        assertTrue(page.heard.contains("sign SignRewardResult(coins=100, balance=100)"))

        // A second sign on the same day must show no toast and post no further event.
        presenter.sign(activity, false)
        settle()
        assertEquals(0, shownToasts())
        assertEquals(2, events.size)

        // Without an activity the double fails with the network-error toast; with one it pays 100
        // with no ad object and files a single ad_request report.
        presenter.signDouble(null)
        settle()
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast())
        presenter.signDouble(activity)
        settle()
        assertTrue(page.heard.contains("double 100 null"))
        assertEquals(1, reports("ad_request").size)
    }

    @Test
    fun taskRewardPaysADoneTaskOnce() {
        EventBus.getDefault().register(this)
        // Turning the notify switch on at the server makes the notify task claimable; the first
        // claim pays 100 and posts CoinGetEvent(3), the second gets the already-claimed toast.
        request("/task/notifySwitch")
        val task = TaskItem(name = "notify", reward = 100)
        presenter.taskReward(task)
        settle()
        assertTrue(page.heard.contains("task TaskRewardResult(coins=100, balance=100) 100"))
        assertEquals(listOf(CoinGetEvent(3), UpdateUserInfoEvent(1)), events)
        presenter.taskReward(task)
        settle()
        assertEquals("奖励已领取", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun suspendBallAndCornucopiaLoadWhenForcedOrNothingIsCached() {
        // The URL of a server that was started and stopped, so requests to it fail.
        val down = CoinServer().start().apply { stop() }.url
        // Against the live server, two unforced loads must give one callback, the second served
        // without a new one. Against the down server, the forced load and the unforced load after
        // it must each start an exec, so execs grows by exactly two.
        for ((load, heard) in listOf(presenter::loadSuspendBall to "ball 50", presenter::loadCornucopia to "cornucopia 600")) {
            page.heard.clear()
            config.serverUrl = server.url
            load(false)
            settle()
            load(false)
            settle()
            assertEquals(listOf(heard), page.heard)
            val execs = page.execs
            config.serverUrl = down
            load(true)
            settle()
            load(false)
            settle()
            assertEquals(execs + 2, page.execs)
        }
    }

    @Test
    fun shanhuPullUsesTheConfiguredIntervalOr100() {
        // The pull is only tested after the SDK has been initialized with the application.
        app.coin.account.coral.SuspendBallSdk.initialize(activity.application, "official")
        // An interval of 0 and a missing shanhu config must yield different task ids, 103 and 134,
        // each reported once in both report streams.
        config.shanhuConfig = ConfigCenter.ShanhuConfig().apply { interval = 0 }
        presenter.shanhuPull(ShanhuInfo(3))
        settle()
        config.shanhuConfig = null
        presenter.shanhuPull(ShanhuInfo(3))
        settle()
        assertEquals(listOf(103, 134).map { "analytics_shan_hu {name=shanhu_task_pull, attr_int_count=0, attr_int_id=$it}" },
            reports("analytics_shan_hu"))
        assertEquals(listOf("shanhu103", "shanhu134").map { "Coin_Shanhu_Task {value=$it, from=account_shanhu_task}" },
            reports("Coin_Shanhu_Task"))
    }

    @Test
    fun preLoadNativeAdKeepsACachedAdAndOtherwiseAsks() {
        // A cached ad must be kept as the same object and must not trigger an ad request; once the
        // cache is null, one request is filed.
        val cached = View(activity)
        NativeAdCache.ad = cached
        presenter.preLoadNativeAd(activity)
        settle()
        assertSame(cached, NativeAdCache.ad)
        assertTrue(reports("ad_request").isEmpty())
        NativeAdCache.ad = null
        presenter.preLoadNativeAd(activity)
        settle()
        assertEquals(1, reports("ad_request").size)
    }

    @Test
    fun eventsReachTheViewOnlyWhileAttached() {
        val redPackage = View(activity)
        RedPackageHelper.redPackage = redPackage
        // Posts eleven events. The test expects one newUser for the two NewUserShowWithDrawEvents,
        // one scrollTop for the two AccountScrollEvents, the red package hidden, and the reload
        // and user-info events to bring the cornucopia, ball and loadEnd callbacks, compared as a
        // set since their order is not fixed.
        fun postAll() = listOf(NewUserShowWithDrawEvent(1), NewUserShowWithDrawEvent(2), DismissRedPackageViewEvent(0),
            ReLoadSceneCountDownEvent(1), ReLoadSceneCountDownEvent(2), ReLoadSceneCountDownEvent(3), AccountScrollEvent(true),
            AccountScrollEvent(false), UserSignEvent(3), OpenCalendarRemindEvent(true), UpdateUserInfoEvent(0))
            .forEach { EventBus.getDefault().post(it) }
        postAll()
        settle()
        assertEquals(View.GONE, redPackage.visibility)
        assertEquals(listOf("newUser", "scrollTop", "signByStatus 3", "checkBox true"), page.heard.take(4))
        assertEquals(setOf("cornucopia 600", "ball 50", "loadEnd"), page.heard.drop(4).filter { !it.startsWith("info") }.toSet())
        val heard = page.heard.size
        // After detach, the same events must add nothing to heard.
        presenter.detachView()
        postAll()
        settle()
        assertEquals(heard, page.heard.size)
    }
}
