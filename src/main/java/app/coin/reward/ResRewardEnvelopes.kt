/*
 * Gson maps the JSON keys amount and coin into this payload, which onRewardSuc delivers.
 */
package app.coin.reward

import com.google.gson.annotations.SerializedName

data class ResRewardEnvelopes(
    @SerializedName("amount")
    var amount: Long,
    @SerializedName("coin")
    var coin: Int,
)
