/*
 * Contract exposing an Observable stream of optional doubles to subscribers.
 */
package com.meldalor.loyalty.api.domain.usecase

import com.solrerix.core.common.data.Optional

import io.reactivex.Observable

interface ILoyaltyProgressesUC {
    val rxBonusFundsInGame: Observable<Optional<Double>>
}
