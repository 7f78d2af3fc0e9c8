package com.meldalor.process.commons.fon.ui.bindings.photoattachment.common

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource

/** A photo field's new caption and who set it. */
class PhotoCaptionUpdate(
    val caption: IStringVO,
    val source: FieldUpdateSource
)
