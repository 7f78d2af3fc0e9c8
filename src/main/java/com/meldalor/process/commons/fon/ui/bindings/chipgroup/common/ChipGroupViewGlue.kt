package com.meldalor.process.commons.fon.ui.bindings.chipgroup.common

/** One state of a chip group as its binding renders it. */
class ChipGroupViewGlue<T>(
    val update: SelectedItemsUpdate<T>,
    val isMandatory: Boolean,
    val validationData: ChipGroupViewValidationData
) {
    val isValid: Boolean
        get() = validationData is ChipGroupViewValidationData.IsValid
}
