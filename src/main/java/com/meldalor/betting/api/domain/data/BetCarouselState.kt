/*
 * Groups carousel items with the currency and fracSize they are shown with.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.core.currency.api.domain.ICurrency

data class BetCarouselState(
    val items: List<CarouselItem>,
    val fracSize: Int,
    val currency: ICurrency
)
