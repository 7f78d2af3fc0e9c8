package com.meldalor.form.impl.fon.ui.widget.provider

import com.meldalor.core.money.api.domain.Amount
import com.solrerix.ui.core.common.vo.IStringVO
import java.math.BigDecimal

/** The text of the amount to pay with the facility's fees, for the amount entered. */
interface IFeeValueProvider {
    fun getFee(value: BigDecimal?): IStringVO

    /** The facility's fees for [amount]. */
    fun getFeeValue(amount: Amount): FeeValue
}

/** A facility's fees, each a percentage of the amount and a fixed part; only those above zero are kept. */
class FeeValue(val feeValuesGreaterThanZero: Map<out Any, Rate>) {
    class Rate(val percentage: BigDecimal, val fixedAmount: BigDecimal)
}
