/*
 * Declares the streams that describe a superexpress selection: counts, identifier, optional
 * minimum and maximum stake, the current selection, and the pool and bookmaker flags. It also
 * declares the operations that change that selection. Each operation returns a Completable, so it
 * signals only completion or error and carries no value back to the caller.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelection

import io.reactivex.Completable
import io.reactivex.Observable

import java.math.BigDecimal

interface ISuperexpressEventsProvider {
    val rxSelectedQuotesCount: Observable<Int>
    val rxVariantsCount: Observable<Int>
    val rxSuperexpressId: Observable<Optional<Int>>
    val rxMinStake: Observable<Optional<BigDecimal>>
    val rxMaxStake: Observable<Optional<BigDecimal>>
    val rxSelection: Observable<SuperexpressSelection>
    val rxHasPoolPercentage: Observable<Boolean>
    val rxHasBookmakersPercentage: Observable<Boolean>

    fun loadOutcomes(): Completable

    fun toggleOutcome(quoteID: CompositeQuoteId): Completable

    fun clearSelection(): Completable

    fun randomizeOutcomes(): Completable

    fun revertSelection(): Completable

    fun pickPool(): Completable

    fun pickBookmakers(): Completable
}
