package com.meldalor.process.commons.ui.binding.codeconfirm.common

import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData

/**
 * One state of a code-confirmation field as its binding renders it. A hidden field never holds the
 * form back.
 */
class DigitalCodeGlue(
    val state: CodeConfirmState,
    val fieldInfo: TextViewInfo,
    val isVisible: Boolean,
    val isMandatory: Boolean,
    val validationData: TextViewValidationData
) {
    val isValid: Boolean
        get() = !isVisible || validationData is TextViewValidationData.IsValid
}
