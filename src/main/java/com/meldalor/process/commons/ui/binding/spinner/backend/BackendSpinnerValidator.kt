package com.meldalor.process.commons.ui.binding.spinner.backend

import com.meldalor.process.commons.ui.binding.spinner.common.SpinnerGlue
import com.meldalor.process.commons.ui.binding.spinner.common.SpinnerUpdate
import com.meldalor.process.commons.ui.binding.spinner.common.SpinnerValidationData
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Runs a picker's rules on every change of its option, visibility or mandatoriness (and on a
 * revalidation signal), as the other fields' validators do; the rules get the option as picked
 * (null while none is).
 */
class BackendSpinnerValidator<I>(
    rxValueChanges: Observable<SpinnerUpdate<I>>,
    validate: (I, Boolean) -> SpinnerValidationData,
    rxIsVisible: Observable<Boolean>,
    rxIsMandatory: Observable<Boolean>,
    rxRevalidateSignal: Observable<Unit> = Observable.empty()
) {
    @Suppress("UNCHECKED_CAST")
    val rxValidationData: Observable<SpinnerGlue<I>> = Observables.combineLatest(
        rxRevalidateSignal.startWith(Unit),
        rxValueChanges,
        rxIsVisible,
        rxIsMandatory
    ) { _, update, isVisible, isMandatory ->
        SpinnerGlue(update, isVisible, isMandatory, validate(update.option as I, isMandatory))
    }
}
