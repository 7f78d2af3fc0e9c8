package com.meldalor.process.commons.ui.binding.spinner.common

/** One state of a picker as its binding renders it. A hidden picker never holds the form back. */
class SpinnerGlue<I>(
    val update: SpinnerUpdate<I>,
    val isVisible: Boolean,
    val isMandatory: Boolean,
    val validationData: SpinnerValidationData
) {
    val isValid: Boolean
        get() = !isVisible || validationData is SpinnerValidationData.IsValid
}
