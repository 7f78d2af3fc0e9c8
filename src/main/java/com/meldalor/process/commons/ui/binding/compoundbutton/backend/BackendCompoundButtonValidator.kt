package com.meldalor.process.commons.ui.binding.compoundbutton.backend

import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonGlue
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonUpdate
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonValidationData
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Runs a check box's rules on every change of its state, visibility or mandatoriness (and on a
 * revalidation signal), as the other fields' validators do. Nothing is emitted before the check box
 * has a state.
 */
class BackendCompoundButtonValidator(
    rxCheckedChanges: Observable<CompoundButtonUpdate>,
    validate: (isChecked: Boolean, isMandatory: Boolean) -> CompoundButtonValidationData,
    rxIsVisible: Observable<Boolean>,
    rxIsMandatory: Observable<Boolean>,
    rxRevalidateSignal: Observable<Unit> = Observable.empty()
) {
    val rxValidationData: Observable<CompoundButtonGlue> = Observables.combineLatest(
        rxRevalidateSignal.startWith(Unit),
        rxCheckedChanges,
        rxIsVisible,
        rxIsMandatory
    ) { _, update, isVisible, isMandatory ->
        CompoundButtonGlue(update, isVisible, isMandatory, validate(update.isChecked, isMandatory))
    }
}
