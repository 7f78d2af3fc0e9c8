package com.meldalor.bonuses.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.solrerix.ui.bonuses.widget.details.BonusInfoVO

/** The bonus dialog's view model: the bonus shown, the activation in progress, the next action. */
interface IBonusInfoViewModel : IViewModel {
    val bonusDetails: LiveData<BonusInfoVO>
    val loadingInProgress: LiveData<Boolean>
    val bonusInfoActionEvent: LiveData<BonusInfoActionEvent>

    fun handleActivateButtonClick(rewardID: String)

    fun triggerBonusesUpdate()
}
