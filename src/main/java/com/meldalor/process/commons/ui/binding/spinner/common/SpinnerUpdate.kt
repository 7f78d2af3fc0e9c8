package com.meldalor.process.commons.ui.binding.spinner.common

import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource

/** A picker's new option (null: none picked) and who set it. */
class SpinnerUpdate<I>(
    val option: I?,
    val source: FieldUpdateSource
)
