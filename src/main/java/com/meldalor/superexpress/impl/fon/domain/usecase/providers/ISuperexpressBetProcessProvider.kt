/*
 * Declares how a superexpress bet is placed and how its status is cleared, with placement progress
 * exposed as an optional status stream.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BetPlaceStatus

import io.reactivex.Completable
import io.reactivex.Observable

interface ISuperexpressBetProcessProvider {
    val rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>

    fun placeBet(): Completable

    fun resetStatus(): Completable
}
