/*
 * Drives the account tab by loading account data on background jobs, deciding which tasks, banners
 * and the shanhu entry may show, and pushing results to the attached view on the main thread.
 * loadinfo publishes a first pass gated by three readiness flags. While any flag is still false,
 * it passes a fresh copy of the server data to loadInfoInBg, which initializes the banner,
 * MoguManager and SuspendBallSdk integrations, sets the flags and republishes. Sign and reward
 * actions call reward endpoints and then refresh. attachView registers with EventBus and
 * detachView unregisters, so the onEvent handlers receive events only between those calls.
 */
package app.coin.account

import android.app.Activity
import com.privitro.sdk.PriviTroSdk
import com.privitro.sdk.IDoRewardAd
import com.kunyu.lib.app_proxy.app.AppProxy
import com.lanrenor.lib_coin.tab.TabChildFragment
import com.tz.sdk.coral.callback.CoralADListener
import base.crash.CrashReporter
import app.base.log.DebugLog
import app.channel.AppChannelUtils
import app.coin.account.contract.AccountInfo
import app.coin.account.contract.AccountRepository
import app.coin.account.contract.AccountView
import app.coin.account.contract.BasePresenter
import app.coin.account.contract.CornucopiaInfo
import app.coin.account.contract.ShanhuInfo
import app.coin.account.contract.SignRewardResult
import app.coin.account.contract.SuspendBallInfo
import app.coin.account.contract.TaskItem
import app.coin.account.contract.TaskRewardResult
import app.coin.account.coral.SuspendBallSdk
import app.coin.mogu.MoguManager
import app.coin.adconfig.AdConfigHolder
import app.coin.cache.NativeAdCache
import app.event.AccountScrollEvent
import app.event.CoinGetEvent
import app.event.DismissRedPackageViewEvent
import app.event.NewUserShowWithDrawEvent
import app.event.OpenCalendarRemindEvent
import app.event.ReLoadSceneCountDownEvent
import app.event.UpdateUserInfoEvent
import app.event.UserSignEvent
import app.coin.core.json.JsonUtils
import app.support.ApiException
import app.support.DeviceIdManager
import app.support.RequestBuilder
import app.coin.core.runtime.ConfigCenter
import app.coin.core.runtime.TaskExecutor
import app.coin.entry.CoinHelper
import app.coin.reward.IncentiveResult
import app.coin.reward.RewardAdManager
import app.coin.session.Session
import app.coin.widget.RedPackageHelper
import app.stats.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountPresenter : BasePresenter<AccountView>() {

    /**
     * Last AccountInfo sent to the view; both load paths compare a new response against it with
     * equals and skip publishing an identical one.
     */
    private var accountInfo: AccountInfo? = null
    /**
     * Non-null means the cornucopia data loaded; loadCornucopia skips fetching unless forced, and
     * a failed fetch resets this to null so the next unforced call retries.
     */
    private var cornucopiaInfo: CornucopiaInfo? = null
    /**
     * Same caching rule as cornucopiaInfo, applied by loadSuspendBall.
     */
    private var suspendBallInfo: SuspendBallInfo? = null

    /**
     * These flags become true only in loadInfoInBg after an initialization succeeds, and nothing
     * here sets them back to false, so once all three are true loadinfo stops scheduling
     * background initialization.
     */
    private var bannerReady = false
    private var cornucopiaReady = false
    private var dailyRewardShown = false

    override fun refresh() {
        loadinfo()
    }

    /**
     * The loop has no exit of its own; it ends only when the coroutine is cancelled, because delay
     * throws on cancellation and sits outside the catch.
     */
    override fun loadWithdrawBanner() {
        exec(false) {
            // 每5分钟轮询一次
            while (true) {
                try {
                    val response = AccountRepository.withdrawBanner()
                    val items = response?.items
                    // A null or empty list sends nothing, so the view keeps whatever banner items
                    // it last received.
                    if (!items.isNullOrEmpty()) {
                        TaskExecutor.runOnMain {
                            view?.onWithdrawBannerLoadSuc(items)
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.log("rowan", "提现轮播请求异常" + e.message)
                } finally {
                    // Kept in finally so a failed request also waits 300,000 ms before the next
                    // attempt instead of retrying immediately.
                    delay(5 * 60 * 1000)
                }
            }
        }
    }

    /**
     * Publishes server data with integrations that are not ready yet switched off, so the view
     * never shows an entry whose SDK failed or has not started.
     */
    fun loadinfo() {
        exec(false) {
            val response = AccountRepository.accountInfo()
            // Taken before any task, banner or count is changed, so the background pass works from
            // the unmodified server data.
            val old = JsonUtils.toJson(response)

            // For example, with bannerReady false and cornucopiaReady true, a "yuyuezhuan" task is
            // disabled, a "mogu" task is enabled, and every other task is enabled.
            response.groups.forEach {
                it.tasks.forEach {
                    when (it.name) {
                        "yuyuezhuan" -> {
                            it.setEnabled(bannerReady)
                        }
                        "mogu" -> {
                            it.setEnabled(cornucopiaReady)
                        }
                        else -> {
                            it.setEnabled(true)
                        }
                    }
                }
            }

            val banner = response.banners
            // Banners are dropped until the banner configuration has initialized at least once.
            if (!banner.isNullOrEmpty() && !bannerReady) {
                banner.clear()
            }

            // A positive shanhu count is zeroed while the SDK reports enabled but SuspendBallSdk
            // has not yet initialized; when the SDK is not enabled, the count is left as the
            // server sent it.
            if (response.shanhu?.count!! >= 1) {
                if (PriviTroSdk.enable()) {
                    if (!dailyRewardShown) {
                        //确保不生效
                        response.shanhu?.count = 0
                    }
                }
            }

            try {
                // When the response equals the last published one, the view is not notified again.
                if (accountInfo == response) {
                    return@exec
                }

                TaskExecutor.runOnMain {
                    view?.onLoadSucc(response)
                }

                accountInfo = response
            } catch (e: Exception) {
            } finally {
                // 有未就绪的模块时，用原始数据在后台重新初始化
                if (!(
                        bannerReady
                                && cornucopiaReady
                                && dailyRewardShown
                        )
                ) {
                    // A fresh object is parsed from the snapshot, so loadInfoInBg re-evaluates
                    // every task and banner, even ones this pass disabled or cleared. This runs
                    // after an early return@exec too, because the finally block still executes.
                    loadInfoInBg(JsonUtils.fromJson(old, AccountInfo::class.java))
                }
            }
        }
    }

    /**
     * Tips reach the view only when the config returns a non-null value.
     */
    override fun getTipConfig() {
        exec(false) {
            val tips = ConfigCenter.config().tips()
            if (tips != null) {
                TaskExecutor.runOnMain {
                    view?.onConfigGet(tips)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUserInfoEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserShowWithDrawEvent) {
        // Only reason 1 shows the new-user withdraw prompt; other reasons are ignored.
        if (event.reason == 1) {
            view?.onNewUserShowWithdraw()
        }
    }

    /**
     * Only turning the reminder on sends a request; turning it off does nothing here.
     */
    override fun switch(on: Boolean) {
        if (on) {
            exec(false) {
                try {
                    val request = RequestBuilder.create()
                    request.setPath("/sign/reminder")
                    request.executeRequest()
                } catch (e: ApiException) {
                    // An ApiException with code -122 is swallowed and the refresh still runs; any
                    // other code is rethrown out of the exec block and skips the refresh.
                    if (e.code != -122) {
                        throw e
                    }
                }

                refresh()
            }
        }
    }

    override fun loadSuspendBall(forceUpdate: Boolean) {
        // A forced call always refetches; an unforced one fetches only while no data is cached.
        if (forceUpdate || suspendBallInfo == null) {
            // The log line includes whatever exec returns for this job.
            DebugLog.log("rowan", "loadSuspendBallJob " + exec(false) {
                try {
                    val info = AccountRepository.suspendBall()
                    TaskExecutor.runOnMain {
                        view?.onLoadSucc(info)
                    }
                    // Assigned after the view update is posted, so the cache holds the new info
                    // even before the main thread has handled it.
                    suspendBallInfo = info
                } catch (e: Exception) {
                    DebugLog.log("rowan", "loadSuspendBall Exception " + e.message)
                    suspendBallInfo = null
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DismissRedPackageViewEvent) {
        DebugLog.log("rowan", "隐藏88红包 >>>>>>>>>>>>>")
        RedPackageHelper.hide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReLoadSceneCountDownEvent) {
        // Reason 1 force-reloads the cornucopia and reason 2 the suspend ball; every other reason
        // is only logged.
        when (event.reason) {
            1 -> {
                loadCornucopia(true)
            }
            2 -> {
                loadSuspendBall(true)
            }
            else -> {
                DebugLog.log("rowan", "没准备")
            }
        }
    }

    override fun signDouble(activity: Activity?) {
        exec(true) {
            // A missing activity aborts before any ad or reward request is made.
            if (activity == null) {
                throw RuntimeException("网络异常")
            }

            var rewardAd: IDoRewardAd? = null
            // An ad request failure is ignored, leaving rewardAd null; the sign reward is still
            // requested and the view then receives a null ad.
            try {
                val adId = AdConfigHolder.get().config().adId()
                rewardAd = RewardAdManager.requestAd(adId, activity, "sign_day_dialog_reward",
                    {
                    }
                ) {
                }
            } catch (e: Exception) {
            }

            // Uses the incentive endpoint with category "sign" rather than the plain sign
            // endpoint.
            val result = requestIncentiveReward("sign")

            TaskExecutor.runOnMain {
                view?.onSignDoubleSucc(
                    result.reward,
                    rewardAd
                )
            }

            refresh()
        }
    }

    override fun loadCornucopia(forceUpdate: Boolean) {
        // Same caching rule as loadSuspendBall: a forced call or an empty cache triggers a fetch.
        if (forceUpdate || cornucopiaInfo == null) {
            DebugLog.log("rowan", "loadCornucopiaJob " + exec(false) {
                try {
                    val info = AccountRepository.cornucopia()
                    TaskExecutor.runOnMain {
                        view?.onLoadSucc(info)
                    }
                    cornucopiaInfo = info
                } catch (e: Exception) {
                    DebugLog.log("rowan", "loadCornucopia Exception " + e.message)
                    cornucopiaInfo = null
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountScrollEvent) {
        if (event.needScroll) {
            view?.onScrollTop()
        }
    }

    /**
     * Runs the integration setup that loadinfo defers, marking each integration ready on success
     * and disabling its task or clearing its content on failure, then publishes the result and
     * always signals the end of loading.
     */
    fun loadInfoInBg(response: AccountInfo) {
        exec(false) {
            response.groups.forEach {
                it.tasks.forEach {
                    when (it.name) {
                        "yuyuezhuan" -> {
                            //初始化单独处理
                            try {
                                //预先初始化
                                BannerConfig.initialize()
                                bannerReady = true
                                it.setEnabled(true)
                            } catch (e: Exception) {
                                DebugLog.log("rowan", "taskItem配置了愉悦赚初始化失败了~ " + e.message)
                                //移除banner
                                it.setEnabled(false)
                            }
                        }
                        "mogu" -> {
                            //初始化单独处理
                            try {
                                //特殊处理外部初始化
                                var fragment = view as TabChildFragment;
                                var activity = fragment.activity ?: throw RuntimeException("activity is null exception");
                                MoguManager.initMogu(activity)
                                cornucopiaReady = true
                            } catch (e: Exception) {
                                DebugLog.log("rowan", "taskItem配置了蘑菇初始化失败了~ " + e.message)
                                //移除蘑菇
                                it.setEnabled(false)
                            }
                        }
                        else -> {
                            it.setEnabled(true)
                        }
                    }
                }
            }

            val banner = response.banners
            // Banners get their own initialization attempt, so the banner configuration can
            // initialize twice in one pass when a "yuyuezhuan" task and banners are both present.
            if (!banner.isNullOrEmpty()) {
                //特殊处理， 初始化banner
                try {
                    //预先初始化
                    BannerConfig.initialize()
                    bannerReady = true
                } catch (e: Exception) {
                    DebugLog.log("rowan", "banner配置了愉悦赚初始化失败了~ " + e.message)
                    //移除banner
                    banner.clear()
                }
            }

            if (response.shanhu?.count!! >= 1) {
                //初始化单独处理,满足条件才初始化珊瑚
                if (PriviTroSdk.enable()) {
                    // SuspendBallSdk is initialized on the main dispatcher, and the job waits for
                    // that before continuing.
                    withContext(Dispatchers.Main) {
                        try {
                            val application = AppProxy.getApp()
                            val channel = AppChannelUtils.getChannelId(AppProxy.getApp())
                            SuspendBallSdk.initialize(application, channel)
                            dailyRewardShown = true
                        } catch (e: Exception) {
                            DebugLog.log("rowan", "珊瑚初始化失败了~ " + e.message)
                            //确保不生效
                            response.shanhu?.count = 0
                        }
                    }
                }
            }

            try {
                // As in loadinfo, an unchanged response is not republished, but the finally block
                // still sends onLoadEnd.
                if (accountInfo == response) {
                    return@exec
                }

                TaskExecutor.runOnMain {
                    view?.onLoadSucc(response)
                }

                accountInfo = response
            } finally {

                // Sent on every exit from the try, including the early return and any exception,
                // so the view can always stop its loading state.
                TaskExecutor.runOnMain {
                    view?.onLoadEnd()
                }
            }
        }
    }

    override fun attachView(v: AccountView) {
        super.attachView(v)
        // Registration follows super.attachView so the onEvent handlers only run once a view is
        // set.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSignEvent) {
        view?.signByStatus(event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenCalendarRemindEvent) {
        view?.clickCheckBox(event.open)
    }

    override fun detachView() {
        super.detachView()
        // Unregistering here stops the handlers from reaching a detached view.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Claims the daily sign reward; the callback action is fired before the request, so it runs
     * even if the request then fails.
     */
    override fun sign(activity: Activity, needDouble: Boolean) {
        exec(needDouble) {
            try {
                CoinHelper.instance().callback()?.onAction("sign")
                val request = RequestBuilder.create()
                request.setPath("/sign/reward")
                request.putParam("smid", DeviceIdManager.getDeviceId())
                Session.check()
                val reward = request.query(SignRewardResult::class.java)
                    .request(false, false)
                // UpdateUserInfoEvent reaches this presenter's own handler while it is registered,
                // which triggers refresh.
                EventBus.getDefault().post(CoinGetEvent(2))
                EventBus.getDefault().post(UpdateUserInfoEvent(1))
                DebugLog.log("mira", reward.toString())

                TaskExecutor.runOnMain {
                    view?.onSignSucc(reward)
                }
            } catch (e: ApiException) {
                // Code -123 is treated as non-fatal and only refreshes the list; any other code
                // propagates out of exec.
                if (e.code != -123) {
                    throw e
                }

                refresh()
            }
        }
    }

    /**
     * Runs the request inline on the caller's thread or coroutine, so callers invoke it from
     * inside an exec block, as signDouble does.
     */
    fun requestIncentiveReward(category: String): IncentiveResult {
        val request = RequestBuilder.create()
        request.setPath("/incentive/reward")
        request.putParam("category", category)
        request.putParam("smid", DeviceIdManager.getDeviceId())
        Session.check()
        return request.query(IncentiveResult::class.java)
            .request(true, false)
    }

    override fun taskReward(task: TaskItem) {
        exec(true) {

            val request = RequestBuilder.create()
            request.setPath("/task/reward")
            request.putParam("task_name", task.name)
            request.putParam("smid", DeviceIdManager.getDeviceId())
            Session.check()
            val reward = request.query(TaskRewardResult::class.java)
                .request(false, false)

            // The posted UpdateUserInfoEvent triggers a refresh through onEvent, and the direct
            // refresh call at the end triggers another, so the account info can load twice.
            EventBus.getDefault().post(CoinGetEvent(3))
            EventBus.getDefault().post(UpdateUserInfoEvent(1))
            DebugLog.log("mira", reward.toString())

            TaskExecutor.runOnMain {
                view?.onShowTaskSuccDialog(
                    reward,
                    task.reward
                )
            }
            refresh()
        }
    }

    override fun shanhuPull(shanhu: ShanhuInfo) {
        var vendorId = 103
        var vendorType = "shanhu103"
        exec(false) {
            val application = AppProxy.getApp()
            val adListener = object : CoralADListener() {}

            var config = ConfigCenter.remoteConfig().shanhuConfig()
            // Falls back to 100 when the remote shanhu config or its interval is null.
            var interval = config?.interval ?: 100
            vendorId = SuspendBallSdk.loadShanhuAd(application, adListener, interval)
            // Any vendor id other than 103 is reported as "shanhu134"; for example, a returned 134
            // or 200 both map to "shanhu134".
            vendorType = if (vendorId == 103) "shanhu103" else "shanhu134"
            //shanhu广告请求上报
            CrashReporter.instance().recordEvent(
                "analytics_shan_hu",
                "name" to "shanhu_task_pull",
                "attr_int_count" to 0,
                "attr_int_id" to vendorId
            )
            Tracker.track("Coin_Shanhu_Task", vendorType, "account_shanhu_task")
        }
    }

    /**
     * Fills NativeAdCache once; if an ad is already cached, nothing is loaded.
     */
    fun preLoadNativeAd(activity: Activity) {
        exec(false) {
            try {
                if (NativeAdCache.ad != null) {
                    // cache
                    return@exec
                }

                val ad = RewardAdManager.loadNativeAd(
                    activity,
                    "Coin_Native_Cornucopia",
                    320,
                    "scene_cornucopia_dialog_preLoad",
                    {
                    }
                )
                // Set only on success; a failure leaves the cache empty, so the next call tries to
                // load again.
                NativeAdCache.ad = ad
            } catch (e: Exception) {
                // ignore
            }
        }
    }
}
