/*
 * Either None or a Bet bundling four observables: bet info, whether outcomes are selected,
 * carousel items and input state. The class is sealed, so a when over it needs only these two
 * cases.
 */
package com.meldalor.superexpress.impl.fon.domain.models

import com.meldalor.betting.api.domain.data.BetInputState

import io.reactivex.Observable

internal sealed class SuperexpressBetStateStreams {
    object None : SuperexpressBetStateStreams()

    class Bet(
        val rxSuperexpressBetInfoState: Observable<SuperexpressBetInfo>,
        val rxAreOutcomesSelected: Observable<Boolean>,
        val rxCarouselItems: Observable<List<SuperexpressCarouselItem>>,
        val rxInputState: Observable<BetInputState>
    ) : SuperexpressBetStateStreams()
}
