/*
 * Formats a fixed BigDecimal bonus amount as currency text when invoked with a Context, converting
 * it to Double before formatting.
 */
package com.meldalor.drawer.impl.ui.internal

import android.content.Context
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import java.math.BigDecimal

internal class BonusValueTextSecond(
    private val currencyFormatter: ICurrencyFormatter,
    private val value: BigDecimal
) : (Context) -> String {
    override fun invoke(context: Context) = currencyFormatter.format(value.toDouble())
}
