/*
 * Works out commission for a deposit from a fixed list of fee items. getFee returns a display
 * string with the amount plus all fees, or a "not calculated" message. getFeeValue turns the same
 * items into a map of rates that keeps only items with a positive part.
 */
package com.meldalor.payments.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.form.impl.fon.ui.widget.provider.FeeValue
import com.meldalor.form.impl.fon.ui.widget.provider.IFeeValueProvider
import com.meldalor.payments.commons.domain.model.FeeItem
import com.meldalor.payments.impl.fon.R
import java.math.BigDecimal
import java.math.RoundingMode

class FeeValueProvider(
    private val feeItems: List<FeeItem>,
    private val currencyFormatter: ICurrencyFormatter
) : IFeeValueProvider {
    /**
     * With value 1000, a 2.5 percent item and a fixed 10 item, the fees are 25 and 10, so 1035 is
     * formatted into the "amount with commission" string. A null value or an empty list gives the
     * "not calculated" text instead.
     */
    override fun getFee(value: BigDecimal?): IStringVO {
        if (value != null && feeItems.isNotEmpty()) {
            return feeItems
                .map {
                    // Fixed items add their amount unchanged; percent items add value times the
                    // rate divided by 100, using half-even rounding at the product's scale.
                    when (it) {
                        is FeeItem.Fixed -> BigDecimal(it.amount)
                        is FeeItem.Percent -> value
                            .multiply(BigDecimal(it.amount))
                            .divide(BigDecimal(100.0), RoundingMode.HALF_EVEN)
                    }
                }
                .fold(BigDecimal.valueOf(0)) { acc, bigDecimal -> acc + bigDecimal }
                .let { value + it }
                .let {
                    // Rounds up to two decimals first, so any fraction of a cent makes the shown
                    // total larger, never smaller.
                    currencyFormatter.format(
                        value = it.setScale(2, RoundingMode.UP),
                        roundingMode = RoundingMode.UP
                    )
                }
                .let {
                    IStringVO.Resource(
                        R.string.payments_deposit_amount_with_commission_format,
                        it
                    )
                }
        }
        return IStringVO.Resource(R.string.payments_deposit_facility_commission_not_calculated)
    }

    /**
     * Each item becomes a rate with only one non-zero part: the percentage for percent items, the
     * fixed amount for fixed ones. Items where both parts are zero or negative are dropped.
     */
    override fun getFeeValue(amount: Amount): FeeValue = FeeValue(
        feeItems.associateWith {
            when (it) {
                is FeeItem.Fixed -> FeeValue.Rate(BigDecimal.ZERO, BigDecimal(it.amount))
                is FeeItem.Percent -> FeeValue.Rate(BigDecimal(it.amount), BigDecimal.ZERO)
            }
        }.filterValues { it.percentage.signum() > 0 || it.fixedAmount.signum() > 0 }
    )
}
