/*
 * Turns a fixed BigDecimal bonus amount into display text for a given Context by converting it to
 * Double and passing it to the currency formatter.
 */
package com.meldalor.drawer.impl.ui.internal

import android.content.Context
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import java.math.BigDecimal

internal class BonusValueTextFirst(
    private val currencyFormatter: ICurrencyFormatter,
    private val value: BigDecimal
) : (Context) -> String {
    override fun invoke(context: Context): String {
        return currencyFormatter.format(value.toDouble())
    }
}
