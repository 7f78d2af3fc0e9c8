/*
 * Exposes the coupon's bet info state as an Observable; observers receive each state the
 * implementation emits.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate

import com.meldalor.betting.api.domain.data.CouponBetInfoState
import io.reactivex.Observable

interface ICouponBetInfoStateProvider {
    val rxCouponBetInfoState: Observable<CouponBetInfoState>
}
