package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

/**
 * A sum of money in a currency.
 */
data class Amount(
    val value: BigDecimal,
    val currency: ICurrency,
)
