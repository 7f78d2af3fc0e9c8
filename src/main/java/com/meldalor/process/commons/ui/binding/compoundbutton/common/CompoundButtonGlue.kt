package com.meldalor.process.commons.ui.binding.compoundbutton.common

/**
 * One state of a check box as its binding renders it. A hidden check box never holds the form back.
 */
class CompoundButtonGlue(
    val update: CompoundButtonUpdate,
    val isVisible: Boolean,
    val isMandatory: Boolean,
    val validationData: CompoundButtonValidationData
) {
    val isValid: Boolean
        get() = !isVisible || validationData is CompoundButtonValidationData.IsValid
}
