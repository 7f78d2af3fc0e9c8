package com.meldalor.payments.commons.ui.vo

import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.solrerix.ui.core.common.vo.IStringVO

/** One deposit payment system as a row: name, fee (if any), logo address and its states. */
data class DepositFacilityVO(
    val id: String,
    val name: IStringVO,
    val fee: IStringVO?,
    val logoUrl: String?,
    val isSelected: Boolean,
    val isInactive: Boolean,
    val favouriteState: PaymentFacilityFavouriteState,
)
