package com.meldalor.betting.api.domain.data

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

/** The fast bet's stake (zero when fast bet is off) in the client's currency. */
data class FastBetIndicatorState(
    val stake: BigDecimal,
    val currency: ICurrency
)
