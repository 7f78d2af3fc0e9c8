package com.meldalor.betting.api.domain.controller

import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.BetSellStatus
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.query.BetSlipInfoResponse
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.money.api.domain.Limits
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The bet server as the bet slip uses it: placing a coupon (its statuses up to a terminal one),
 * the bet-slip info of a coupon, the stake limits, and the sale of a placed coupon.
 */
interface IBetController {
    fun place(coupon: Coupon): Flowable<BetPlaceStatus>

    fun betSlipInfo(coupon: Coupon, restrictionFree: Boolean = false): Single<FallibleInstance<BetSlipInfoResponse>>

    /** Forgets the bets the last bet-slip info reported. */
    fun clearOldBets(): Completable

    fun stakeLimits(coupon: Coupon): Single<Resource<Limits>>

    fun sell(marker: Long, price: Double, change: BetSellChangeOption): Flowable<BetSellStatus>
}
