/*
 * Fixes AbsPresenter's listener type to RewardListener for reward presenters.
 */
package app.coin.reward

import app.presenter2.AbsPresenter

abstract class BaseRewardPresenter :
    AbsPresenter<RewardListener>()
