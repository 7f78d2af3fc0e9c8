package com.meldalor.process.commons.fon.ui.bindings.photoattachment.common

import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import java.io.File

/** A photo field's new file (null: removed) and who set it. */
class PhotoAttachmentUpdate(
    val file: File?,
    val source: FieldUpdateSource
)
