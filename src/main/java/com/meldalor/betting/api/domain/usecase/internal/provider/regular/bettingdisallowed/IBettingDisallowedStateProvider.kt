/*
 * Exposes betting-disallowed state as a stream; Optional lets absence be emitted, since RxJava 2
 * forbids null values.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.bettingdisallowed

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BettingDisallowedState

import io.reactivex.Observable

interface IBettingDisallowedStateProvider {
    val rxBettingDisallowedState: Observable<Optional<BettingDisallowedState>>
}
