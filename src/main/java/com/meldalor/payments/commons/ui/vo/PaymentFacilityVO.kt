package com.meldalor.payments.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.payments.commons.ui.state.PaymentFacilityFavouriteState
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** One payment system in the list at the top of the deposit screen. */
data class PaymentFacilityVO(
    val id: String,
    val name: IStringVO,
    val fee: IStringVO,
    val logo: IImageVO?,
    val isInactive: Boolean,
    val isSelected: Boolean,
    val isClickable: Boolean,
    val favouriteState: PaymentFacilityFavouriteState,
) : IViewObject
