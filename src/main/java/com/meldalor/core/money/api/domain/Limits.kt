package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

/** The smallest and largest amount allowed, in a currency; a null bound does not limit. */
data class Limits(
    val min: BigDecimal?,
    val max: BigDecimal?,
    val currency: ICurrency
) {
    /** Whether [value] in [currency] lies within the bounds; an amount in another currency does not. */
    fun validate(value: BigDecimal, currency: ICurrency): Validation = Validation(
        currency.currencyCode == this.currency.currencyCode &&
            (min == null || value >= min) && (max == null || value <= max)
    )

    class Validation(private val satisfied: Boolean) {
        fun isSatisfied(): Boolean = satisfied
    }
}
