package com.meldalor.process.commons.ui.binding.datetime.common

import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo

/**
 * One state of a date field as its binding renders it: the date picked (null: none), its focus
 * history, and its rules' verdict. A hidden field never holds the form back.
 */
class DateTimeGlue(
    val timestampMillis: Long?,
    val focusInfo: TextViewInfo.FocusInfo,
    val isVisible: Boolean,
    val isMandatory: Boolean,
    val validationData: DateTimeTextViewValidationData
) {
    val isValid: Boolean
        get() = !isVisible || validationData is DateTimeTextViewValidationData.IsValid
}
