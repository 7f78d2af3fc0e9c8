package com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate

import com.meldalor.betting.api.domain.data.BetCarouselState
import io.reactivex.Observable

/** The carousel under the stake input (stakes, bonus bets, share, add to cart) and whether it shows. */
interface ICarouselStateProvider {
    val rxCarouselIsVisible: Observable<Boolean>
    val rxCarouselState: Observable<BetCarouselState>
}
