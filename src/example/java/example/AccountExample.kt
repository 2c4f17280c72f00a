/*
 * A Robolectric test that attaches a fragment page to an AccountPresenter, points the config's
 * serverUrl at a CoinServer started here, and then drives refresh, sign-in, the reminder switch
 * and task claims, printing every view callback. The page counts execs in flight through
 * onExecStart and onExecEnd. After each step, await drains the main looper until that count is
 * back at zero, so the next step sees the previous one's results. It ends by showing a thirty-day
 * sign-in dialog and printing the text of its first ten cells.
 */
package example

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.coin.account.AccountPresenter
import app.coin.account.contract.AccountInfo
import app.coin.account.contract.AccountView
import app.coin.account.contract.CornucopiaInfo
import app.coin.account.contract.SignRewardResult
import app.coin.account.contract.SuspendBallInfo
import app.coin.account.contract.TaskRewardResult
import app.coin.core.runtime.ConfigCenter
import app.presenter2.AbsPresenter
import coinserver.CoinServer
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.dialog.SignRemindDialog
import com.lanrenor.lib_coin.tab.TabChildFragment
import lib.coin.base.model.AccountSign
import com.privitro.sdk.IDoRewardAd
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The account page as an app builds it: a tab page that shows what AccountPresenter tells it,
 * talking to the coin server stand-in, and its sign-in dialog. Run with: mvn -B -q test -Dtest=AccountExample
 */
@RunWith(RobolectricTestRunner::class)
class AccountExample {

    class AccountPage : TabChildFragment(), AccountView {
        /**
         * Set by each onLoadSucc(AccountInfo). It stays null until a refresh succeeds, and the
         * task claim below dereferences it with !!.
         */
        var info: AccountInfo? = null
        /**
         * Execs in flight: two overlapping execs take it 0, 1, 2, 1, 0, and await returns only at
         * 0.
         */
        var busy = 0

        override fun onExecStart(p: AbsPresenter.AbsExec<*>) { busy++ }
        override fun onExecEnd(p: AbsPresenter.AbsExec<*>) { busy-- }

        override fun onLoadSucc(info: AccountInfo) {
            this.info = info
            println("page: tasks " + info.groups.flatMap { it.tasks }.filter { it.isEnabled() }
                .joinToString { "${it.title} +${it.reward} [${it.buttonText}]" })
        }
        override fun onLoadSucc(info: SuspendBallInfo) = println("page: reward ball $info")
        override fun onLoadSucc(info: CornucopiaInfo) = println("page: cornucopia $info")
        override fun onLoadEnd() = println("page: loaded")
        override fun onWithdrawBannerLoadSuc(items: List<String>) = println("page: banner $items")
        override fun onConfigGet(tips: String) = println("page: tips $tips")
        override fun onNewUserShowWithdraw() = println("page: new user withdraw prompt")
        override fun onScrollTop() = println("page: scroll to top")
        override fun signByStatus(status: Int) = println("page: sign by status $status")
        override fun clickCheckBox(open: Boolean) = println("page: sign reminder box $open")
        override fun onSignSucc(reward: SignRewardResult) = println("page: signed in, +${reward.coins} coins, balance ${reward.balance}")
        override fun onSignDoubleSucc(reward: Int, rewardAd: IDoRewardAd?) = println("page: sign-in bonus +$reward")
        override fun onShowTaskSuccDialog(reward: TaskRewardResult, taskReward: Int) =
            println("page: task done, +${reward.coins} coins, balance ${reward.balance}")
    }

    /**
     * Idles the main looper, waits 20 ms for background work to post back, idles again, and
     * repeats while busy is positive. It runs at least once and has no time limit.
     */
    private fun AccountPage.await() {
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (busy > 0)
    }

    @Test
    fun run() {
        val server = CoinServer().start()
        // The config is a lazily loaded singleton, so this sets the serverUrl that RequestBuilder
        // reads on every later request.
        ConfigCenter.config().serverUrl = server.url
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = AccountPage()
        // commitNow adds the page at once, before it is attached to the presenter.
        activity.supportFragmentManager.beginTransaction().add(page, "account").commitNow()
        val presenter = AccountPresenter()
        presenter.attachView(page)

        println("-- refresh")
        presenter.refresh()
        page.await()
        println("-- sign in")
        presenter.sign(activity, false)
        page.await()
        println("-- switch the sign-in reminder on, then claim its task")
        presenter.switch(true)
        page.await()
        // Claims each status 2 task in the latest info the page received.
        page.info!!.groups.flatMap { it.tasks }.filter { it.status == 2 }.forEach { presenter.taskReward(it) }
        page.await()

        println("-- the sign-in dialog for today, the first day, which a video can double")
        // Day 0 is built with 2 and true, the others with 0 and false. Days 6, 13, 20 and 29 carry
        // 1000 and the rest 100 + 20 * i, so day 1 carries 120 and day 28 carries 660.
        val days = (0 until 30).map { i ->
            AccountSign.Day(i, if (i == 0) 2 else 0, if (i in setOf(6, 13, 20, 29)) 1000 else 100 + 20 * i, i == 0)
        }
        val dialog = SignRemindDialog(AccountSign.Sign(days, 0)) { println("page: sign-in dialog closed") }
        dialog.show(activity.supportFragmentManager, "sign")
        // Idling creates the dialog's view, which requireView below needs.
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the label and coins text of the first ten cells; trim drops the joining space when
        // the label is empty.
        val cells = listOf(R.id.sign_01, R.id.sign_02, R.id.sign_03, R.id.sign_04, R.id.sign_05,
            R.id.sign_06, R.id.sign_07, R.id.sign_08, R.id.sign_09, R.id.sign_10).map { id ->
            val cell = dialog.requireView().findViewById<View>(id)
            "${cell.findViewById<TextView>(R.id.label).text} ${cell.findViewById<TextView>(R.id.coins).text}".trim()
        }
        println("dialog: cells " + cells.joinToString(" | "))
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        presenter.detachView()
        server.stop()
    }
}
