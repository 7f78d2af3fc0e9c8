package com.meldalor.form.impl.fon.ui.widget.internal.validation

import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO

/** Checks a form field's text. */
interface IFormViewValidator {
    fun validate(text: CharSequence, isMandatory: Boolean): FieldValidationItemDTO
}

/** A mandatory field must not be blank. */
class MandatoryFormViewValidator : IFormViewValidator {
    override fun validate(text: CharSequence, isMandatory: Boolean): FieldValidationItemDTO =
        if (isMandatory && text.isBlank()) FieldValidationItemDTO.EmptyMandatoryField()
        else FieldValidationItemDTO.Correct()
}
