package com.meldalor.betting.api.ui.event

import com.meldalor.coupon.api.domain.data.CouponKind

/** What the user does in the coupon sale dialog. */
sealed class BetSellIncomingUiEvent {
    /** The sale of the coupon [marker] for [price] is confirmed. */
    data class OnCouponSellConfirmClicked(
        val marker: String,
        val price: Double,
        val couponKind: CouponKind,
    ) : BetSellIncomingUiEvent()

    /** The sale dialog is closed. */
    object CloseCouponSell : BetSellIncomingUiEvent()
}
