package com.meldalor.process.commons.ui.binding.text.common

import android.text.InputFilter

/** A field's new input filters and who set them. */
class InputFilterUpdate(
    val inputFilters: List<InputFilter>,
    val source: FieldUpdateSource
)
