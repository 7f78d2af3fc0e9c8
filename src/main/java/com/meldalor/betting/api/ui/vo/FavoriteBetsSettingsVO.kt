package com.meldalor.betting.api.ui.vo

import java.math.BigDecimal

/** The favourite stakes as entered: percents of the balance and absolute sums. */
data class FavoriteBetsSettingsVO(
    val fast: List<BigDecimal>,
    val absolute: List<BigDecimal>
) {
    val percentSums get() = fast
    val absoluteSums get() = absolute
}
