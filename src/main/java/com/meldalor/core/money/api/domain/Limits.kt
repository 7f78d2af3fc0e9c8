package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

/** The smallest and largest amount allowed, in a currency; a null bound does not limit. */
data class Limits(
    val min: BigDecimal?,
    val max: BigDecimal?,
    val currency: ICurrency
)
