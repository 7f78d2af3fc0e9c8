/*
 * Holds a photo attachment field's state in relays that replay their latest value, and derives a
 * stream of validation glue from them. Each sync call records a new value tagged as coming from
 * the backend or the frontend. The getters read the relays' current values directly. All relays,
 * the validate function and the revalidate signal go to BackendPhotoAttachmentFieldValidator,
 * whose rxValidationData becomes the glue stream that rxIsValid maps to a boolean.
 */
package com.meldalor.process.commons.fon.ui.bindings.photoattachment.backend

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.photo.api.data.PhotoType
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentUpdate
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentViewGlue
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentViewValidationData
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoCaptionClickListenerUpdate
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoCaptionUpdate
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import java.io.File

class BackendPhotoAttachmentView(
    validate: (File?, Boolean) -> PhotoAttachmentViewValidationData?,
    isVisibleByDefault: Boolean,
    isMandatoryByDefault: Boolean
) : IBackendPhotoAttachmentView {
    var tag: Any? = null

    /**
     * These three relays start empty, so their getters return null until the first sync call.
     */
    private val rxCaptionChanges: BehaviorRelay<PhotoCaptionUpdate?> = BehaviorRelay.create()
    private val rxCaptionListenerChanges: BehaviorRelay<PhotoCaptionClickListenerUpdate?> = BehaviorRelay.create()
    private val rxFileChanges: BehaviorRelay<PhotoAttachmentUpdate?> = BehaviorRelay.create()
    /**
     * Photo type starts as UNSPECIFIED, and visibility and the mandatory flag start from the
     * constructor flags, so these relays hold a value from construction on.
     */
    private val rxPhotoTypeChanges: BehaviorRelay<PhotoType> = BehaviorRelay.createDefault(PhotoType.UNSPECIFIED)
    private val rxVisibilityChanges: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(isVisibleByDefault)
    private val rxIsMandatory: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(isMandatoryByDefault)

    /**
     * Unlike the relays above, this one replays nothing: a revalidate call reaches only the
     * subscribers present at that moment.
     */
    private val rxRevalidateSignal: PublishRelay<Unit> = PublishRelay.create()

    override fun getCaption(): PhotoCaptionUpdate? = rxCaptionChanges.value

    override fun getCaptionListener(): PhotoCaptionClickListenerUpdate? = rxCaptionListenerChanges.value

    override fun getFile(): PhotoAttachmentUpdate? = rxFileChanges.value

    override fun syncCaptionWithBackend(caption: IStringVO) {
        rxCaptionChanges.accept(PhotoCaptionUpdate(caption, FieldUpdateSource.BACKEND))
    }

    override fun syncCaptionWithFrontend(caption: IStringVO) {
        rxCaptionChanges.accept(PhotoCaptionUpdate(caption, FieldUpdateSource.FRONTEND))
    }

    override fun syncCaptionListenerWithBackend(listener: (() -> Unit)?) {
        rxCaptionListenerChanges.accept(PhotoCaptionClickListenerUpdate(listener, FieldUpdateSource.BACKEND))
    }

    override fun syncCaptionListenerWithFrontend(listener: (() -> Unit)?) {
        rxCaptionListenerChanges.accept(PhotoCaptionClickListenerUpdate(listener, FieldUpdateSource.FRONTEND))
    }

    override fun syncFileWithBackend(file: File?) {
        rxFileChanges.accept(PhotoAttachmentUpdate(file, FieldUpdateSource.BACKEND))
    }

    override fun syncFileWithFrontend(file: File?) {
        rxFileChanges.accept(PhotoAttachmentUpdate(file, FieldUpdateSource.FRONTEND))
    }

    override fun setPhotoType(photoType: PhotoType) {
        rxPhotoTypeChanges.accept(photoType);
    }

    /**
     * Returns null both before any file sync and after a sync with a null file.
     */
    fun getAttachedFile(): File? = rxFileChanges.value?.file

    /**
     * The getter's non-null assertion holds because the relay was created with a default value.
     */
    var isMandatory: Boolean
        get() = rxIsMandatory.value!!
        set(valueOperation) {
            rxIsMandatory.accept(valueOperation)
        }

    var isVisible: Boolean
        get() = rxVisibilityChanges.value!!
        set(valueOperation) {
            rxVisibilityChanges.accept(valueOperation)
        }

    fun revalidate() {
        rxRevalidateSignal.accept(Unit)
    }

    /**
     * This is declared after the relays it reads because Kotlin runs property initializers in
     * order; if it were moved above them, it would receive uninitialized relays.
     */
    private val rxGlue: Observable<PhotoAttachmentViewGlue> =
        BackendPhotoAttachmentFieldValidator(
            rxCaptionChanges,
            rxCaptionListenerChanges,
            rxFileChanges,
            rxPhotoTypeChanges,
            rxVisibilityChanges,
            rxIsMandatory,
            validate,
            rxRevalidateSignal
        ).rxValidationData

    override fun getRxGlue(): Observable<PhotoAttachmentViewGlue> = rxGlue

    /**
     * Each access builds a new mapped Observable over the same glue stream.
     */
    override val rxIsValid: Observable<Boolean> get() = rxGlue.map { it.isValid }
}
