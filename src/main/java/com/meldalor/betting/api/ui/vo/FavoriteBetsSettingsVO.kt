package com.meldalor.betting.api.ui.vo

import java.math.BigDecimal

/** The favourite stakes as entered: percents of the balance and absolute sums. */
data class FavoriteBetsSettingsVO(
    val percentSums: List<BigDecimal>,
    val absoluteSums: List<BigDecimal>
)
