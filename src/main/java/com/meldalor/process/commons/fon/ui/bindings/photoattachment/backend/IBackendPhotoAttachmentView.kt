/*
 * Exposes a photo field's caption, caption listener and file. Each has a getter for its last value
 * and a pair of sync calls, one named for the backend and one for the frontend. The update types
 * returned record a FieldUpdateSource alongside the value. The photo type is set through its own
 * call, and the field's combined state comes out as a glue stream.
 */
package com.meldalor.process.commons.fon.ui.bindings.photoattachment.backend

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.photo.api.data.PhotoType
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentUpdate
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentViewGlue
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoCaptionClickListenerUpdate
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoCaptionUpdate
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import io.reactivex.Observable
import java.io.File

/** A photo field's backend as its binding and its view model see it. */
interface IBackendPhotoAttachmentView : IBackendView {
    fun getCaption(): PhotoCaptionUpdate?

    fun getCaptionListener(): PhotoCaptionClickListenerUpdate?

    fun getFile(): PhotoAttachmentUpdate?

    fun syncCaptionWithBackend(caption: IStringVO)

    fun syncCaptionWithFrontend(caption: IStringVO)

    /**
     * A null listener means the caption has no click listener.
     */
    fun syncCaptionListenerWithBackend(listener: (() -> Unit)?)

    fun syncCaptionListenerWithFrontend(listener: (() -> Unit)?)

    /**
     * A null file removes the photo, since a null file in PhotoAttachmentUpdate means removed.
     */
    fun syncFileWithBackend(file: File?)

    fun syncFileWithFrontend(file: File?)

    fun setPhotoType(photoType: PhotoType)

    fun getRxGlue(): Observable<PhotoAttachmentViewGlue>
}
