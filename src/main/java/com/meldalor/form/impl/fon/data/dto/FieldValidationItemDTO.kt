/*
 * Validation outcome for a form field; Correct fixes isValid to true, and both error cases fix it
 * to false.
 */
package com.meldalor.form.impl.fon.data.dto

import java.io.Serializable

sealed class FieldValidationItemDTO(val isValid: Boolean) : Serializable {

    class Correct : FieldValidationItemDTO(true)
    class EmptyMandatoryField : FieldValidationItemDTO(false)
    class AmountOutOfLimits : FieldValidationItemDTO(false)

}
