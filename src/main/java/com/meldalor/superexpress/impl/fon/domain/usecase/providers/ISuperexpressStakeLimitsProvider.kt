/*
 * Exposes superexpress stake limits as a stream of optional values, so an emission may carry no
 * limits.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.StakeLimits

import io.reactivex.Observable

interface ISuperexpressStakeLimitsProvider {
    val rxStakeLimits: Observable<Optional<StakeLimits>>
}
