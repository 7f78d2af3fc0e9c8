package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

/** The client's net result over all bets (negative for a loss), in the session's currency. */
data class TotalBetsProfit(
    val value: BigDecimal,
    val currency: ICurrency
)
