package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

/** The smallest and largest amount allowed, in a currency; a null bound does not limit. */
data class Limits(
    val min: BigDecimal?,
    val max: BigDecimal?,
    val currency: ICurrency
) {
    /**
     * Whether [actual] in [currency] reaches the lower and keeps within the upper bound; an amount
     * in another currency satisfies neither.
     */
    fun validate(actual: BigDecimal, currency: ICurrency): Validation {
        val sameCurrency = currency.currencyCode == this.currency.currencyCode
        return Validation(
            isMinSatisfied = sameCurrency && (min == null || actual >= min),
            isMaxSatisfied = sameCurrency && (max == null || actual <= max)
        )
    }

    class Validation(val isMinSatisfied: Boolean, val isMaxSatisfied: Boolean) {
        fun isSatisfied(): Boolean = isMinSatisfied && isMaxSatisfied
    }
}
