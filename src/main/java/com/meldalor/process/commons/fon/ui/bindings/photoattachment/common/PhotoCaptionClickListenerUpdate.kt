package com.meldalor.process.commons.fon.ui.bindings.photoattachment.common

import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource

/** A photo field's new caption click listener (null: none) and who set it. */
class PhotoCaptionClickListenerUpdate(
    val listener: (() -> Unit)?,
    val source: FieldUpdateSource
)
