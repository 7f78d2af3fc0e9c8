/*
 * Exposes a stream of optional states that describe why superexpress betting is currently
 * disallowed.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBettingDisallowedState

import io.reactivex.Observable

interface ISuperexpressBettingDisallowedStateProvider {
    val rxBettingDisallowedState: Observable<Optional<SuperexpressBettingDisallowedState>>
}
