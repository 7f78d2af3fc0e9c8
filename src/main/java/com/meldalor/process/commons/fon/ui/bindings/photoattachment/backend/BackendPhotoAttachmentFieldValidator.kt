/*
 * Combines seven streams with combineLatest into one glue per change. Caption, listener and file
 * are wrapped in Optional, since RxJava 2 streams cannot carry null, and each starts with None so
 * a missing value does not hold back output. The revalidate signal starts with Unit. Photo type,
 * visibility and mandatoriness have no start value, so nothing is emitted until each of them has
 * emitted once.
 */
package com.meldalor.process.commons.fon.ui.bindings.photoattachment.backend

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.photo.api.data.PhotoType
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentUpdate
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentViewGlue
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoAttachmentViewValidationData
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoCaptionClickListenerUpdate
import com.meldalor.process.commons.fon.ui.bindings.photoattachment.common.PhotoCaptionUpdate
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.io.File

/**
 * Runs a photo field's rules on every change of its file, type, visibility or mandatoriness and on
 * each revalidate signal, as the other fields' validators do. The caption and its listener are
 * carried along once set. A hidden field is not validated.
 */
class BackendPhotoAttachmentFieldValidator(
    rxCaptionChanges: Observable<PhotoCaptionUpdate?>,
    rxCaptionListenerChanges: Observable<PhotoCaptionClickListenerUpdate?>,
    rxFileChanges: Observable<PhotoAttachmentUpdate?>,
    rxPhotoTypeChanges: Observable<PhotoType>,
    rxVisibilityChanges: Observable<Boolean>,
    rxIsMandatory: Observable<Boolean>,
    validate: (File?, Boolean) -> PhotoAttachmentViewValidationData?,
    rxRevalidateSignal: Observable<Unit>
) {
    /**
     * Example: a visible, mandatory field with no file yet calls validate(null, true). A hidden
     * field gets null validation data, which its glue counts as valid. Each revalidate signal runs
     * validate again on unchanged inputs.
     */
    val rxValidationData: Observable<PhotoAttachmentViewGlue> = Observables.combineLatest(
        rxCaptionChanges.map { it.toOptional() }.startWith(None),
        rxCaptionListenerChanges.map { it.toOptional() }.startWith(None),
        rxFileChanges.map { it.toOptional() }.startWith(None),
        rxPhotoTypeChanges,
        rxVisibilityChanges,
        rxIsMandatory,
        rxRevalidateSignal.startWith(Unit)
    ) { caption: Optional<PhotoCaptionUpdate>, listener: Optional<PhotoCaptionClickListenerUpdate>,
        update: Optional<PhotoAttachmentUpdate>, photoType, isVisible, isMandatory, _ ->
        PhotoAttachmentViewGlue(
            caption.toNullable(), listener.toNullable(), update.toNullable(), photoType, isVisible, isMandatory,
            if (isVisible) validate(update.toNullable()?.file, isMandatory) else null
        )
    }
}
