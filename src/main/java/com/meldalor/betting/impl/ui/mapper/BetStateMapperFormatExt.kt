package com.meldalor.betting.impl.ui.mapper

import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The money forms the bet slip's mapper formats in: a sum in its own currency cut to the
 * bet's decimals, a bare number in a given currency, and a stake range.
 */
internal fun ICurrencyFormatter.format(amount: Amount, placesAfterPoint: Int): String =
    format(amount.value.setScale(placesAfterPoint, RoundingMode.DOWN), amount.currency)

internal fun ICurrencyFormatter.format(amount: Double, currency: ICurrency): String =
    format(BigDecimal.valueOf(amount), currency)

/** "min – max"; only the bound that is set when the other is open. */
internal fun ICurrencyFormatter.format(limits: StakeLimits.Permissive, currency: ICurrency): String =
    listOfNotNull(limits.min, limits.max).joinToString(" – ") { format(it, currency) }
