package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressCarouselItem
import io.reactivex.Observable

internal interface ISuperexpressCarouselStateProvider {
    /** The bet sheet's carousel: deposit, auto-picks and cancel, as they apply now. */
    val rxCarouselItems: Observable<List<SuperexpressCarouselItem>>
}
