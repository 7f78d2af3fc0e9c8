/*
 * Combines the user's accepted coupon items, the current stake and the bet-change settings into
 * one coupon, and pushes each result into a relay that keeps the latest value. The relay is filled
 * only while the Completable from trackCouponChanges is subscribed.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponProvider
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.coupon.api.domain.data.CouponItem
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Позволяет получать и отслеживать купон одиночной ставки
 *
 * @param rxUserAcceptedCouponItems Поток элементов купона [CouponItem], принятых пользователем
 * @param rxStakeData Текущая ставка пользователя
 * @param rxBetChangeSettings Настройки принятия изменений ставки
 */
class SingleBetCouponProvider(
    private val rxUserAcceptedCouponItems: Observable<List<CouponItem>>,
    private val rxStakeData: Observable<StakeData>,
    private val rxBetChangeSettings: Observable<BetChangeSettings>
) : ICouponProvider {

    /**
     * A late subscriber gets the last coupon at once, but the relay stays empty until all three
     * sources have emitted.
     */
    override val rxCoupon: Relay<Coupon> = BehaviorRelay.create()

    /**
     * combineLatest reruns CouponChangesCombiner on any change, and ignoreElements leaves only
     * completion or source errors on the Completable.
     */
    override fun trackCouponChanges(): Completable = Observable
        .combineLatest(
            rxUserAcceptedCouponItems,
            rxStakeData,
            rxBetChangeSettings,
            CouponChangesCombiner()
        )
        .doOnNext(rxCoupon::accept)
        .ignoreElements()
}
