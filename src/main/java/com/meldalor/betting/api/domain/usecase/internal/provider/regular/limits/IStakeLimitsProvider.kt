/*
 * Exposes stake limits as a stream, wrapped in Optional so absence can be emitted.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.StakeLimits

import io.reactivex.Observable

interface IStakeLimitsProvider {
    val rxStakeLimits: Observable<Optional<StakeLimits>>
}
