/*
 * Validates an amount field from the amount provider's value and ignores the passed text. Both
 * providers are read on every call, so the current amount and limits are used.
 */
package com.meldalor.form.impl.fon.ui.widget.internal.validation

import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.FormatInfo
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO

/** An amount field: a mandatory one needs an amount, and an amount must lie within the format's limits. */
class FormMoneyTextValidator(
    private val amountProvider: () -> Amount?,
    private val formatInfoProvider: () -> FormatInfo,
) : IFormViewValidator {

    override fun validate(text: CharSequence, isMandatory: Boolean): FieldValidationItemDTO {
        val value = amountProvider()?.value
            ?: return if (isMandatory) FieldValidationItemDTO.EmptyMandatoryField() else FieldValidationItemDTO.Correct()
        val formatInfo = formatInfoProvider()
        // A null limit leaves that side open, and both limits are inclusive: with min 10 and max
        // 100, the values 10 and 100 pass while 9.99 and 100.01 fail.
        val tooSmall = formatInfo.minValue?.let { value < it } ?: false
        val tooLarge = formatInfo.maxValue?.let { value > it } ?: false
        return if (tooSmall || tooLarge) FieldValidationItemDTO.AmountOutOfLimits() else FieldValidationItemDTO.Correct()
    }
}
