package com.meldalor.superexpress.api.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCoupon
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressLocalInfo
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The current superexpress draw: loaded again on every locale while the feature is on, its
 * coupons placed, and each draw's picked outcomes kept on the device.
 */
interface ISuperexpressUC {
    /** The latest draw as loaded (or its failure); None while the feature is off. */
    val rxSuperexpress: Observable<Optional<FallibleInstance<SuperexpressData>>>

    fun updateSuperexpressInfo(): Completable

    fun placeSuperExpress(coupon: SuperexpressCoupon): Flowable<BetPlaceStatus>

    fun writeSuperexpressInfo(info: SuperexpressLocalInfo): Completable

    fun readSuperexpressInfo(superexpressID: Int): Single<Optional<SuperexpressLocalInfo>>
}
