package app.coin.reward

/** The coins an incentive (such as the sign-in bonus) paid. */
data class IncentiveResult(val reward: Int = 0)
