/*
 * Declares the bet-placement contract: placement status as a stream and a snapshot, a way to reset
 * it, and placement itself.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.coupon.api.domain.data.CouponItem

import io.reactivex.Completable
import io.reactivex.Observable

interface IBetProcessProvider {

    val rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>
    val betPlaceStatus: BetPlaceStatus?
    fun resetStatus(): Completable

    /**
     * Overloads: one is given the coupon and its items, the other takes none and leaves the coupon
     * to the implementation.
     */
    fun placeBet(coupon: Coupon, couponItems: List<CouponItem>): Completable
    fun placeBet(): Completable
}
