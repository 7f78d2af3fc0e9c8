package com.meldalor.process.commons.ui.binding.text.common

/**
 * One state of a text field as its binding renders it. A hidden field never holds the form back.
 */
class TextViewGlue(
    val fieldInfo: TextViewInfo,
    val isVisible: Boolean,
    val isMandatory: Boolean,
    val validationData: TextViewValidationData
) {
    val isValid: Boolean
        get() = !isVisible || validationData is TextViewValidationData.IsValid
}
