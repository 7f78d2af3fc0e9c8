/*
 * Combines code-confirm state, text, focus, visibility and mandatory streams into a
 * DigitalCodeGlue stream, re-running validate on each update. Unlike the captcha variant, validate
 * sees only the text and current focus, not the state.
 */
package com.meldalor.process.commons.ui.binding.codeconfirm.backend

import androidx.lifecycle.LifecycleObserver
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.process.commons.ui.binding.codeconfirm.common.DigitalCodeGlue
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class BackendDigitalCodeValidator(
    // UI events
    rxStateChanges: Observable<CodeConfirmState>,
    rxTextChanges: Observable<TextUpdate>,
    rxFocusChanges: Observable<Boolean>,

    rxVisibilityChanges: Observable<Boolean>,
    rxIsMandatory: Observable<Boolean>,

    // backend that does actual validation
    validate: (
        text: String,
        isInputFocused: Boolean
    ) -> TextViewValidationData,

    rxRevalidateSignal: Observable<Unit> = Observable.empty()
) : LifecycleObserver {

    /**
     * Seeded with (not focused, never focused), emitted before any focus event; hasEverBeenInFocus
     * latches to true after the first true.
     */
    private val rxFocusInfo = rxFocusChanges
        .scan(
            TextViewInfo.FocusInfo(
                isInFocus = false,
                hasEverBeenInFocus = false
            )
        ) { prevFocusInfo, isInFocus ->
            TextViewInfo.FocusInfo(
                isInFocus = isInFocus,
                hasEverBeenInFocus = prevFocusInfo.hasEverBeenInFocus || isInFocus
            )
        }

    private val rxTextInfo = rxTextChanges
        .map {
            // updateTime records when this map ran for the text update.
            TextViewInfo.InputInfo(
                update = it,
                updateTime = System.currentTimeMillis()
            )
        }

    /**
     * Needs at least one text update before emitting anything, and so does everything built on it.
     */
    private val rxViewInfo: Observable<TextViewInfo> = Observables.combineLatest(
        rxFocusInfo,
        rxTextInfo
    ) { focusInfo, inputInfo ->
        TextViewInfo(focusInfo, inputInfo)
    }

    /**
     * Validation runs inside the combiner, so every emission from any source, or from the
     * revalidate signal after its initial Unit, calls validate again.
     */
    val rxValidationData: Observable<DigitalCodeGlue> =
        Observables.combineLatest(
            rxRevalidateSignal.startWith(Unit),
            rxStateChanges,
            rxVisibilityChanges,
            rxIsMandatory,
            rxViewInfo
        ) { _, state, isVisible, isMandatory, viewInfo ->
            DigitalCodeGlue(
                state,
                viewInfo,
                isVisible,
                isMandatory,
                validate(viewInfo.inputInfo.update.text, viewInfo.focusInfo.isInFocus)
            )
        }
}
