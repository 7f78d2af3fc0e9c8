package com.meldalor.form.impl.fon.ui.widget.provider

import com.solrerix.ui.core.common.vo.IStringVO
import java.math.BigDecimal

/** The text of the amount to pay with the facility's fees, for the amount entered. */
interface IFeeValueProvider {
    fun getFee(value: BigDecimal?): IStringVO
}
