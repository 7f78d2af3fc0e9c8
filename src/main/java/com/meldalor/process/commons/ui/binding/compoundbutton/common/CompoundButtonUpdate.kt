package com.meldalor.process.commons.ui.binding.compoundbutton.common

import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource

/** A check box's new state and who set it. */
class CompoundButtonUpdate(
    val isChecked: Boolean,
    val fieldUpdateSource: FieldUpdateSource
)
