/*
 * Exposes the coupon state as an Observable that observers subscribe to for its values.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate

import com.meldalor.betting.api.domain.data.CouponState
import io.reactivex.Observable

interface ICouponStateProvider {
    val rxCouponState: Observable<CouponState>
}
