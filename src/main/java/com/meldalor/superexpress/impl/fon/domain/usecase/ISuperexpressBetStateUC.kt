/*
 * Groups the five providers that one superexpress bet is built from, so the bet use case and its
 * stream provider reach all of them through one object. The implementation wires these providers
 * to each other, so all five are meant to be read from the same instance.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase

import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressBetProcessProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressCouponProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressEventsProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressStakeDataProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressStakeLimitsProvider

/** The superexpress bet's sources: the picks, the stake, its bounds, the coupon and its placement. */
internal interface ISuperexpressBetStateUC {
    val eventsProvider: ISuperexpressEventsProvider
    val stakeDataProvider: ISuperexpressStakeDataProvider
    val stakeLimitsProvider: ISuperexpressStakeLimitsProvider
    val couponProvider: ISuperexpressCouponProvider
    val betProcessProvider: ISuperexpressBetProcessProvider
}
