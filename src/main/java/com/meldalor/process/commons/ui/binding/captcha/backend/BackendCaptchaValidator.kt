/*
 * Merges captcha state, text, input-filter, focus, visibility and mandatory streams into one
 * CaptchaGlue stream, running validate on every combined update. Focus, text and filter events are
 * first folded into a TextViewInfo, which is then combined with the other streams.
 */
package com.meldalor.process.commons.ui.binding.captcha.backend

import androidx.lifecycle.LifecycleObserver
import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.ui.binding.captcha.common.CaptchaGlue
import com.meldalor.process.commons.ui.binding.text.common.InputFilterUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class BackendCaptchaValidator(
    // UI events
    rxStateChanges: Observable<CaptchaState>,
    rxTextChanges: Observable<TextUpdate>,
    rxInputFilterChanges: Observable<InputFilterUpdate>,
    rxFocusChanges: Observable<Boolean>,

    rxVisibilityChanges: Observable<Boolean>,
    rxIsMandatory: Observable<Boolean>,

    // backend that does actual validation
    validate: (
        text: String,
        data: CaptchaState,
        isInputFocused: Boolean
    ) -> TextViewValidationData,

    rxRevalidateSignal: Observable<Unit> = Observable.empty()
) : LifecycleObserver {

    /**
     * The scan seed is emitted first, so focus info exists before any focus event;
     * hasEverBeenInFocus stays true once set, e.g. events true, false give (false,false),
     * (true,true), (false,true).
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
            // The timestamp is taken when the update passes through map.
            TextViewInfo.InputInfo(
                update = it,
                updateTime = System.currentTimeMillis()
            )
        }

    private val rxInputFiltersInfo = rxInputFilterChanges
        .map {
            TextViewInfo.InputFiltersInfo(it)
        }

    /**
     * Emits only after text and input filters have each emitted at least once, since focus already
     * has its seed.
     */
    private val rxViewInfo: Observable<TextViewInfo> = Observables.combineLatest(
        rxFocusInfo,
        rxTextInfo,
        rxInputFiltersInfo
    ) { focusInfo, inputInfo, inputFiltersInfo ->
        TextViewInfo(focusInfo, inputInfo, inputFiltersInfo)
    }

    /**
     * startWith(Unit) lets output begin without a revalidate event; a later revalidate emission
     * re-runs validate with the latest values, as does a change on any other source.
     */
    val rxValidationData: Observable<CaptchaGlue> = Observables.combineLatest(
        rxRevalidateSignal.startWith(Unit),
        rxStateChanges,
        rxVisibilityChanges,
        rxIsMandatory,
        rxViewInfo
    ) { _, state, isVisible, isMandatory, viewInfo ->
        CaptchaGlue(
            state,
            viewInfo,
            isVisible,
            isMandatory,
            validate(viewInfo.inputInfo.update.text, state, viewInfo.focusInfo.isInFocus)
        )
    }
}
