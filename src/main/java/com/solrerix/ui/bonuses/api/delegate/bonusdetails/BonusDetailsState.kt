package com.solrerix.ui.bonuses.api.delegate.bonusdetails

import com.solrerix.ui.bonuses.widget.details.BonusInfoVO
import com.solrerix.ui.core.common.data.ErrorState

/** The bonus details dialog: loading, the bonus, or why it cannot be shown. */
sealed class BonusDetailsState {

    object Loading : BonusDetailsState()

    data class Content(val bonusInfo: BonusInfoVO) : BonusDetailsState()

    data class Error(val errorState: ErrorState) : BonusDetailsState()
}
