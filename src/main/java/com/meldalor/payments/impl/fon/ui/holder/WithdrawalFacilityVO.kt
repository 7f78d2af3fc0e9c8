package com.meldalor.payments.impl.fon.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState

/** One withdrawal payment system as a row: name, fee (if any), logo address and its states. */
data class WithdrawalFacilityVO(
    val id: String,
    val name: IStringVO,
    val fee: IStringVO?,
    val logoUrl: String?,
    val isSelected: Boolean,
    val isInactive: Boolean,
    val favouriteState: PaymentFacilityFavouriteState,
)
