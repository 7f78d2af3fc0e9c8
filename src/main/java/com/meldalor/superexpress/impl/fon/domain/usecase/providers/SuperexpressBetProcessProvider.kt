/*
 * Places a superexpress bet by reading the current coupon once, passing it to the use case, and
 * pushing each emitted placement status into a relay. After placement completes, it refreshes the
 * session. The relay starts at None, and resetStatus sets it back to None.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.core.commons.utils.rx.SerializedBehaviorRelay
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC

import io.reactivex.Completable

/**
 * Performs superexpress bet placing and updates betting state
 */
class SuperexpressBetProcessProvider(
    private val couponProvider: ISuperexpressCouponProvider,
    private val superexpressUC: ISuperexpressUC,
    private val sessionUpdater: ISessionController.Updater
) : ISuperexpressBetProcessProvider {

    override val rxBetPlaceStatus = SerializedBehaviorRelay.createDefault<Optional<BetPlaceStatus>>(None)

    /**
     * The session update runs only after placement completes, so a placement error skips it. Its
     * own errors are swallowed so that they do not fail placeBet.
     */
    override fun placeBet(): Completable = couponProvider.rxCoupon.firstOrError()
            .flatMapCompletable { coupon ->
                superexpressUC.placeSuperExpress(coupon)
                        .doOnNext { rxBetPlaceStatus.accept(it.toOptional()) }
                        .ignoreElements()
            }
            .andThen(sessionUpdater.updateSession().ignoreElement().onErrorComplete())

    /**
     * fromCallable defers the reset until subscription, so calling resetStatus without subscribing
     * leaves the status unchanged.
     */
    override fun resetStatus(): Completable =
            Completable.fromCallable { rxBetPlaceStatus.accept(None) }
}
