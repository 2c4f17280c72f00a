package app.coin.reward

import com.google.gson.annotations.SerializedName

// 红包进度
data class RespRedEnvelopes(
    @SerializedName("reward_coin")
    var reward_coin: Long,
    @SerializedName("reward_cash")
    var reward_cash: Int,

    // 进度
    @SerializedName("current_progress")
    var current_progress: String?,

    // 剩余次数
    @SerializedName("remain_times")
    var remain_times: Int,

    // 领取倒计时
    @SerializedName("count_down")
    var count_down: Long,
)
