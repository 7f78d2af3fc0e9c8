package com.meldalor.betting.commons.domain.usecase.internal.statestream

import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.betting.api.domain.usecase.ICouponStateUC
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICouponModeBarStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.CouponModeBarStateProvider

/**
 * The streams of the state where the cart holds items but the coupon is not open: the coupon mode
 * bar over the cart's item bundles, its express coefficient and its bet type. The bar's provider
 * is made once, so the listener set here reaches every stream it gives.
 */
internal class ReadyForCouponStateStreamProvider(
    couponStateUC: ICouponStateUC,
) {

    private val couponModeBarStateProvider: ICouponModeBarStateProvider = CouponModeBarStateProvider(
        rxCouponItemBundles = couponStateUC.couponItemsProvider.rxCouponItemBundles,
        rxExpressCoefficient = couponStateUC.couponExpressQuoteProvider.rxExpressAggregateQuote,
        rxBetType = couponStateUC.rxBetType,
    )

    fun setOnActionsRequestedListener(listener: (List<BetStateAction>) -> Unit) {
        couponModeBarStateProvider.setOnActionsRequestedListener(listener)
    }

    fun create() = BetStateStreams.ReadyForCoupon(
        rxCouponModeBarState = couponModeBarStateProvider.rxCouponModeBarState,
    )
}
