package com.meldalor.superexpress.impl.fon.domain.usecase

import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetStateStreams
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelection
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal

/** The superexpress bet sheet's use case: picks, stake, placement and the states to show. */
internal interface ISuperexpressBetUC {
    /** Bet while a draw is loaded, None otherwise. */
    val rxStateStreams: Observable<SuperexpressBetStateStreams>

    val rxSelection: Observable<SuperexpressSelection>

    fun loadOutcomes(): Completable

    fun toggleOutcome(quoteID: CompositeQuoteId): Completable

    fun selectCarouselItem(carouselItem: SuperexpressCarouselItemPayload): Completable

    fun notifyOnManualStakeChange(value: BigDecimal, isRestoredFromSavedState: Boolean)

    fun placeBet(): Completable

    fun acknowledgeBetResult(isSuccess: Boolean): Completable
}
