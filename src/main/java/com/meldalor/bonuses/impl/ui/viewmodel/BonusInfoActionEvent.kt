package com.meldalor.bonuses.impl.ui.viewmodel

import com.solrerix.ui.core.common.vo.IStringVO

/** What the bonus dialog does next: open the bonus's progress page, open a deposit for its offer, or show an error. */
sealed class BonusInfoActionEvent {
    data class OpenBonusProgressEvent(val url: String) : BonusInfoActionEvent()
    data class OpenDepositEvent(val offerId: String?) : BonusInfoActionEvent()
    data class Error(val errorMessage: IStringVO) : BonusInfoActionEvent()
}
