package com.solrerix.bets.api.domain.uc

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.operations.api.domain.data.CouponDetails
import io.reactivex.Single

/** The details of one bet of the history (its coupon, by the coupon's marker). */
interface IGetBetDetailsInfoUC {
    operator fun invoke(betId: String): Single<FallibleInstance<CouponDetails>>
}
