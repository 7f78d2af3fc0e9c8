package com.meldalor.betting.api.domain.usecase.internal.provider.regular.stake

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.api.domain.data.StakeData
import io.reactivex.Completable
import java.math.BigDecimal

/** The flow's stake: typed in, taken from the carousel or the fast bet, remembered after a bet. */
interface IStakeDataProvider {
    val rxStakeData: BehaviorRelay<StakeData>

    fun setManualStakeValue(value: BigDecimal?, isRestoredFromSavedState: Boolean)

    fun setFastBetStakeValue(value: BigDecimal)

    fun setCarouselStakeValue(value: CarouselItemPayload.Stake)

    fun saveLastStake(value: BigDecimal): Completable

    fun resetStakeValue(): Completable

    fun trackCouponChanges(): Completable
}
