package com.meldalor.betting.commons.domain.usecase

import java.math.BigDecimal

/** Favourite stakes edited on the bet settings screen and not stored yet. */
internal data class FavoriteBetSettings(
    val percentBets: List<BigDecimal>,
    val absoluteBets: List<BigDecimal>
)
