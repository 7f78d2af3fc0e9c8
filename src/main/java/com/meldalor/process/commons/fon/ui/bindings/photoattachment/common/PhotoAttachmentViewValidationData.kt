package com.meldalor.process.commons.fon.ui.bindings.photoattachment.common

import com.solrerix.ui.core.common.vo.IStringVO

/** A photo field's rules' verdict: valid, or invalid with the error to show. */
sealed class PhotoAttachmentViewValidationData {

    object IsValid : PhotoAttachmentViewValidationData()

    class IsInvalid(val errorText: IStringVO) : PhotoAttachmentViewValidationData()
}
