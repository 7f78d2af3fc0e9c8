/*
 * Stores a compound button's checked state as a stream of updates, each tagged with whether the
 * backend or the frontend set it. That stream goes to BackendCompoundButtonValidator together with
 * the visibility, mandatory and revalidation streams inherited from BackendView, and the
 * validator's output becomes the glue stream. The latest update backs isChecked, and validity is
 * read by mapping the glue stream.
 */
package com.meldalor.process.commons.ui.binding.compoundbutton.backend

import com.meldalor.process.commons.ui.binding.base.backend.BackendView
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonGlue
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonUpdate
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonValidationData
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class BackendCompoundButton(
    validate: (text: Boolean, isMandatory: Boolean) -> CompoundButtonValidationData,
    isVisibleByDefault: Boolean,
    isMandatoryByDefault: Boolean,
) : BackendView(
    isVisibleByDefault = isVisibleByDefault,
    isMandatoryByDefault = isMandatoryByDefault
), IBackendCompoundButton {

    /**
     * This relay has no default, so isChecked reads false and new subscribers get nothing until
     * one of the setters runs.
     */
    private val rxCheckedChanges: BehaviorRelay<CompoundButtonUpdate> = BehaviorRelay.create()

    override val isChecked: Boolean
        get() = rxCheckedChanges.value?.isChecked ?: false

    /**
     * Both setters push into the same relay and differ only in the source tag, which lets
     * consumers tell a backend-pushed value from a user toggle.
     */
    override fun setIsCheckedFromBackend(isChecked: Boolean) {
        rxCheckedChanges.accept(
            CompoundButtonUpdate(isChecked = isChecked, fieldUpdateSource = FieldUpdateSource.BACKEND)
        )
    }

    override fun setIsCheckedFromFrontend(isChecked: Boolean) {
        rxCheckedChanges.accept(
            CompoundButtonUpdate(isChecked = isChecked, fieldUpdateSource = FieldUpdateSource.FRONTEND)
        )
    }

    /**
     * This is built once during construction. It is declared after rxCheckedChanges, so that relay
     * already exists when the validator receives it.
     */
    override val rxGlue: Observable<CompoundButtonGlue> = BackendCompoundButtonValidator(
        rxCheckedChanges = rxCheckedChanges,
        validate = validate,
        rxIsVisible = rxVisibilityChanges,
        rxIsMandatory = rxIsMandatory,
        rxRevalidateSignal = rxRevalidateSignal
    ).rxValidationData

    override val rxIsValid: Observable<Boolean>
        get() = rxGlue.map { it.isValid }
}
