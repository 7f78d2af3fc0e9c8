package com.meldalor.core.currency.network.dto

/**
 * The rate of a currency to the rouble and the number of decimals its sums are cut to.
 */
data class CurrencyRateDTO(
    val rate: Double,
    val scale: Int,
)
