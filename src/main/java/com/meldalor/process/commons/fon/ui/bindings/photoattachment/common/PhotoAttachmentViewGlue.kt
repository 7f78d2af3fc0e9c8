package com.meldalor.process.commons.fon.ui.bindings.photoattachment.common

import com.meldalor.photo.api.data.PhotoType

/**
 * One state of a photo field as its binding renders it. A hidden field, or one its rules gave no
 * verdict for, counts as valid.
 */
class PhotoAttachmentViewGlue(
    val caption: PhotoCaptionUpdate?,
    val captionListener: PhotoCaptionClickListenerUpdate?,
    val file: PhotoAttachmentUpdate?,
    val photoType: PhotoType,
    val isVisible: Boolean,
    val isMandatory: Boolean,
    val validationData: PhotoAttachmentViewValidationData?
) {
    val isValid: Boolean
        get() = validationData !is PhotoAttachmentViewValidationData.IsInvalid
}
