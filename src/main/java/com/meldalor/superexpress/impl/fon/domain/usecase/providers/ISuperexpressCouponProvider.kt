package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCoupon
import io.reactivex.Observable

interface ISuperexpressCouponProvider {
    /** The coupon the picks and the stake make for the open draw. */
    val rxCoupon: Observable<SuperexpressCoupon>
}
