package com.meldalor.history.api.ui.event

import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.coupon.api.domain.data.CouponKind

/** What the user does on a history coupon (its widget's clicks), handed to the history use case or details delegate. */
sealed class CouponHistoryIncomingUiEvent {

    /** A bet's event was tapped. */
    data class OnEventClicked(val eventId: Int) : CouponHistoryIncomingUiEvent()

    /** How a changed sell price is taken was switched. */
    data class OnCouponSellChangeToggle(val change: BetSellChangeOption) : CouponHistoryIncomingUiEvent()

    /** The coupon's sell button was tapped at [price]. */
    data class OnCouponSellClicked(
        val marker: String,
        val price: Double,
        val couponKind: CouponKind,
    ) : CouponHistoryIncomingUiEvent()

    /** The coupon's subscription was switched to [isSubscribed]. */
    data class OnCouponSubscribeToggle(val marker: String, val isSubscribed: Boolean) : CouponHistoryIncomingUiEvent()

    /** The coupon's hidden bets were expanded or collapsed. */
    data class ToggleBets(val marker: String) : CouponHistoryIncomingUiEvent()

    /** A ticket about the coupon was asked for. */
    data class CreateTicket(val marker: String) : CouponHistoryIncomingUiEvent()
}
