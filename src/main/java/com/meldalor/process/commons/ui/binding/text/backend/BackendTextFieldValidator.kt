/*
 * Turns a text field's raw streams into rendered states in two combining stages. Focus, text and
 * filters are merged into a TextViewInfo. That result is then merged with the revalidation signal,
 * visibility and mandatoriness, and each result runs validate on the text and mandatoriness.
 * Visibility is only carried into the TextViewGlue and is never given to validate.
 */
package com.meldalor.process.commons.ui.binding.text.backend

import com.meldalor.process.commons.ui.binding.text.common.InputFilterUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextViewGlue
import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Runs a text field's rules on every change of its text, focus, filters, visibility or
 * mandatoriness (and on a revalidation signal), as the other fields' validators do. Nothing is
 * emitted before the field has text, focus information and filters.
 */
class BackendTextFieldValidator(
    rxTextChanges: Observable<TextUpdate>,
    rxInputFilterChanges: Observable<InputFilterUpdate>,
    rxFocusChanges: Observable<Boolean>,
    rxVisibilityChanges: Observable<Boolean>,
    rxIsMandatory: Observable<Boolean>,
    validate: (text: String, isMandatory: Boolean) -> TextViewValidationData,
    rxRevalidateSignal: Observable<Unit> = Observable.empty()
) {

    /**
     * Scan emits its seed when subscribed, so focus never holds back the combination. Reported
     * focus true then false yields (true, true) then (false, true), so hasEverBeenInFocus never
     * drops back.
     */
    private val rxFocusInfo = rxFocusChanges
        .scan(TextViewInfo.FocusInfo(isInFocus = false, hasEverBeenInFocus = false)) { prevFocusInfo, isInFocus ->
            TextViewInfo.FocusInfo(
                isInFocus = isInFocus,
                hasEverBeenInFocus = prevFocusInfo.hasEverBeenInFocus || isInFocus
            )
        }

    /**
     * The timestamp is read when each text reaches this stream, not when the glue is built.
     */
    private val rxTextInfo = rxTextChanges
        .map { TextViewInfo.InputInfo(update = it, updateTime = System.currentTimeMillis()) }

    private val rxInputFiltersInfo = rxInputFilterChanges
        .map { TextViewInfo.InputFiltersInfo(it) }

    private val rxViewInfo: Observable<TextViewInfo> = Observables.combineLatest(
        rxFocusInfo,
        rxTextInfo,
        rxInputFiltersInfo
    ) { focusInfo, inputInfo, inputFiltersInfo ->
        TextViewInfo(focusInfo, inputInfo, inputFiltersInfo)
    }

    /**
     * startWith(Unit) keeps the signal from holding back combineLatest. Each later signal runs
     * validate again on the latest inputs.
     */
    val rxValidationData: Observable<TextViewGlue> = Observables.combineLatest(
        rxRevalidateSignal.startWith(Unit),
        rxVisibilityChanges,
        rxIsMandatory,
        rxViewInfo
    ) { _, isVisible, isMandatory, viewInfo ->
        TextViewGlue(
            viewInfo,
            isVisible,
            isMandatory,
            validate(viewInfo.inputInfo.update.text, isMandatory)
        )
    }
}
