/*
 * Keeps a shared, replaying snapshot of the superexpress data in step with the app locale and
 * forwards placement and local info calls to the repository. rxSuperexpress receives values only
 * while updateSuperexpressInfo is subscribed. Each locale emission either refetches the data or
 * publishes None when the feature is off.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCoupon
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressLocalInfo
import com.meldalor.superexpress.impl.fon.domain.repository.ISuperexpressRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

class SuperexpressUC @Inject constructor(
        private val localeManager: ILocaleManager,
        private val appFeatures: IAppFeatures,
        private val repository: ISuperexpressRepository
) : ISuperexpressUC {

    /**
     * Starts empty, so subscribers get nothing until the first update; after that, each new
     * subscriber receives the latest value.
     */
    override val rxSuperexpress: BehaviorRelay<Optional<FallibleInstance<SuperexpressData>>> =
            BehaviorRelay.create()

    override fun updateSuperexpressInfo(): Completable = localeManager.rxLocale
            .switchMapSingle {
                // The flag is read on each locale emission.
                if (appFeatures.superexpress.isEnabled) {
                    repository.getSuperexpress(it.language).map { data -> data.toOptional() }
                } else {
                    Single.just(None)
                }
            }
            .doOnNext(rxSuperexpress::accept)
            .ignoreElements()

    override fun placeSuperExpress(coupon: SuperexpressCoupon): Flowable<BetPlaceStatus> =
            repository.place(coupon as Coupon)

    override fun writeSuperexpressInfo(info: SuperexpressLocalInfo): Completable =
            repository.writeSuperexpressInfo(info)

    override fun readSuperexpressInfo(superexpressID: Int): Single<Optional<SuperexpressLocalInfo>> =
            repository.readSuperexpressInfo(superexpressID)
}
