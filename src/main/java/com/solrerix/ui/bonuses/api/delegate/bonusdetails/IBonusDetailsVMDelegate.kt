package com.solrerix.ui.bonuses.api.delegate.bonusdetails

import com.solrerix.domain.bonuses.model.Reward
import kotlinx.coroutines.flow.Flow

/** The bonus details dialog's part of a screen's view model. */
interface IBonusDetailsVMDelegate {

    val bonusDetailsState: Flow<BonusDetailsState>

    /** true shows the blocking dialog around a long call, false hides it. */
    val blockingDialogEvent: Flow<Boolean>

    fun openBonusDetails(reward: Reward.Bonus, isActivationAvailable: Boolean = true)

    fun onOpenChatClicked()

    fun onActivateBonusClicked(rewardID: String)

    fun onFullRulesClicked(url: String)
}
