package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A sum of money in a currency.
 */
data class Amount(
    val value: BigDecimal,
    val currency: ICurrency,
) {
    /** The same sum cut (never rounded up) to [fracSize] decimals, so it can be staked whole. */
    fun createTrimmedToFracSize(fracSize: Int): Amount =
        copy(value = value.setScale(fracSize, RoundingMode.DOWN))
}
