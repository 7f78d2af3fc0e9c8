package com.meldalor.history.api.domain.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/** How many settled coupons of the bets history the client has not read yet. */
interface IUnreadCalculatedCouponsCount {
    /** Empty when there are none. */
    val rxUnreadHistoryCouponsCount: Observable<Optional<Int>>
}
