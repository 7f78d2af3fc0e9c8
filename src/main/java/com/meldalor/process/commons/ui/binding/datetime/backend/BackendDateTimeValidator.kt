package com.meldalor.process.commons.ui.binding.datetime.backend

import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeGlue
import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeTextViewValidationData
import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Runs a date field's rules on every change of its date, focus, visibility or mandatoriness (and on
 * a revalidation signal), as the other fields' validators do; the field counts as never focused
 * until it first reports its focus.
 */
class BackendDateTimeValidator(
    rxTimestampMillisChanges: Observable<Optional<Long>>,
    rxFocusChanges: Observable<Boolean>,
    validate: (dateTimestampMillis: Long?, isMandatory: Boolean) -> DateTimeTextViewValidationData,
    rxIsVisible: Observable<Boolean>,
    rxIsMandatory: Observable<Boolean>,
    rxRevalidateSignal: Observable<Unit> = Observable.empty()
) {
    private val rxFocusInfo = rxFocusChanges
        .scan(TextViewInfo.FocusInfo(isInFocus = false, hasEverBeenInFocus = false)) { prev, isInFocus ->
            TextViewInfo.FocusInfo(isInFocus = isInFocus, hasEverBeenInFocus = prev.hasEverBeenInFocus || isInFocus)
        }

    val rxValidationData: Observable<DateTimeGlue> = Observables.combineLatest(
        rxRevalidateSignal.startWith(Unit),
        rxTimestampMillisChanges,
        rxFocusInfo,
        rxIsVisible,
        rxIsMandatory
    ) { _, timestamp, focusInfo, isVisible, isMandatory ->
        val timestampMillis = timestamp.toNullable()
        DateTimeGlue(timestampMillis, focusInfo, isVisible, isMandatory, validate(timestampMillis, isMandatory))
    }
}
