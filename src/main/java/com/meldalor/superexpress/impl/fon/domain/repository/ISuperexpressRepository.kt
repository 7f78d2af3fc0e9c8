/*
 * Declares the data contract for the superexpress feature: it fetches the current pool in a given
 * language, places a coupon as a stream of status updates, and writes or reads local info keyed by
 * superexpress ID.
 */
package com.meldalor.superexpress.impl.fon.domain.repository

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressLocalInfo
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface ISuperexpressRepository {

    fun getSuperexpress(lang: String): Single<FallibleInstance<SuperexpressData>>
    fun place(coupon: Coupon): Flowable<BetPlaceStatus>
    fun writeSuperexpressInfo(info: SuperexpressLocalInfo): Completable
    fun readSuperexpressInfo(superexpressID: Int): Single<Optional<SuperexpressLocalInfo>>
}
