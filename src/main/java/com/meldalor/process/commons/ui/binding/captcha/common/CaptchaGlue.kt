package com.meldalor.process.commons.ui.binding.captcha.common

import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData

/**
 * One state of a captcha field as its binding renders it: the captcha (loading, failed or its
 * image) and the answer's text field. A hidden field never holds the form back.
 */
class CaptchaGlue(
    val captchaState: CaptchaState,
    val fieldInfo: TextViewInfo,
    val isVisible: Boolean,
    val isMandatory: Boolean,
    val validationData: TextViewValidationData
) {
    val isValid: Boolean
        get() = !isVisible || validationData is TextViewValidationData.IsValid
}
