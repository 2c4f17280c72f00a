/*
 * Callbacks a reward presenter reports through: a preloaded reward ad, load and update results for
 * envelope progress carrying RespRedEnvelopes, a claimed reward carrying ResRewardEnvelopes, and
 * claim failure. Countdown callbacks pass a formatted time string on each tick and signal when the
 * countdown ends.
 */
package app.coin.reward

import app.presenter2.PresenterExecListener
import com.privitro.sdk.IDoRewardAd

interface RewardListener : PresenterExecListener {
    /**
     * 预加载视频返回
     */
    fun onLoadRewardAdSuc(iDoRewardAd: IDoRewardAd)

    /**
     *拉取进度成功
     */
    fun onLoadProgressSuc(data: RespRedEnvelopes)

    /**
     * 拉取进度失败
     */
    fun onLoadProgressFail()

    /**
     * 更新进度成功
     */
    fun onUpdateProgressSuc(data: RespRedEnvelopes)

    /**
     *更新进度失败
     */
    fun onUpdateProgressFail()


    /**
     *领取红包成功
     */
    fun onRewardSuc(data: ResRewardEnvelopes)


    /**
     * 倒计时时间差
     */
    fun onCountDown(timeStr: String)

    /**
     * 领取红包失败
     */
    fun onRewardFail()

    /**
     * 领取红包倒计时结束
     */
    fun onCountDownFinish()
}
