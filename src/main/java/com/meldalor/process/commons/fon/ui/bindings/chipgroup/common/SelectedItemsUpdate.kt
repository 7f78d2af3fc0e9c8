package com.meldalor.process.commons.fon.ui.bindings.chipgroup.common

import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource

/** A chip group's new selection and who made it. */
class SelectedItemsUpdate<T>(
    val selectedItems: List<T>,
    val source: FieldUpdateSource
)
