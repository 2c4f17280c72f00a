/*
 * The page side of the account presenter: it adds to MvpView's exec start and end an onLoadSucc
 * overload for each loaded part, plus callbacks for banners, tips, sign-in, task rewards and page
 * prompts.
 */
package app.coin.account.contract

import app.presenter2.MvpView
import com.privitro.sdk.IDoRewardAd

interface AccountView : MvpView {

    fun onLoadSucc(info: AccountInfo)

    fun onLoadSucc(info: SuspendBallInfo)

    fun onLoadSucc(info: CornucopiaInfo)

    fun onLoadEnd()

    fun onWithdrawBannerLoadSuc(items: List<String>)

    fun onConfigGet(tips: String)

    fun onNewUserShowWithdraw()

    fun onScrollTop()

    fun signByStatus(status: Int)

    fun clickCheckBox(open: Boolean)

    fun onSignSucc(reward: SignRewardResult)

    fun onSignDoubleSucc(reward: Int, rewardAd: IDoRewardAd?)

    fun onShowTaskSuccDialog(reward: TaskRewardResult, taskReward: Int)
}
