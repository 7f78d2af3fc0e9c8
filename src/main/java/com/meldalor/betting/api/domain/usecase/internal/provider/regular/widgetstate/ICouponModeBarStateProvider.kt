package com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate

import com.meldalor.betting.api.domain.data.CouponModeBarState
import com.meldalor.betting.api.domain.usecase.BetStateAction
import io.reactivex.Observable

/** The coupon bar of a filled cart; asks the screen for actions (its attention animation). */
interface ICouponModeBarStateProvider {
    val rxCouponModeBarState: Observable<CouponModeBarState>

    fun setOnActionsRequestedListener(onActionsRequestedListener: (List<BetStateAction>) -> Unit)
}
