/*
 * Potential winnings of a bet, either one exact amount or a range. Each form is turned into plain
 * display text by the given currency formatter, rounding half up.
 */
package com.meldalor.core.quotes.api.domain

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.money.api.domain.ICurrencyFormatter

import java.math.BigDecimal
import java.math.RoundingMode

sealed class BetPotentialWin {
    abstract fun format(currencyFormatter: ICurrencyFormatter): IStringVO

    data class Exact(
        val value: BigDecimal,
        private val applyChangesType: ApplyQuotesChangesType?
    ) : BetPotentialWin() {

        override fun format(currencyFormatter: ICurrencyFormatter): IStringVO {
            val valueStr = currencyFormatter.format(value, roundingMode = RoundingMode.HALF_UP)
            // Only UP adds a plus sign, so a formatted "12.50" shows as "12.50+". A null type or
            // any other type shows the bare amount.
            return if (applyChangesType == ApplyQuotesChangesType.UP) {
                IStringVO.Plain("$valueStr+")
            } else {
                IStringVO.Plain(valueStr)
            }
        }
    }

    data class Range(
        val valueFrom: BigDecimal,
        val valueTo: BigDecimal
    ) : BetPotentialWin() {

        override fun format(currencyFormatter: ICurrencyFormatter): IStringVO {
            val valueFromStr = currencyFormatter.format(valueFrom, roundingMode = RoundingMode.HALF_UP)
            val valueToStr = currencyFormatter.format(valueTo, roundingMode = RoundingMode.HALF_UP)
            // Joins the two amounts with an en dash between no-break spaces, as in "10.00 –
            // 25.00", so the text cannot wrap at the dash.
            return IStringVO.Plain("$valueFromStr\u00a0\u2013\u00a0$valueToStr")
        }
    }
}
