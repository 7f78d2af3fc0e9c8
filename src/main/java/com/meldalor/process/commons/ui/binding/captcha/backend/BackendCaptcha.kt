/*
 * Keeps the backend-side state of a captcha input field in Rx relays: text, input filters, focus
 * and captcha state. Together with the visibility, mandatory and revalidate streams from
 * BackendView, these relays feed BackendCaptchaValidator, whose rxValidationData is exposed as
 * rxGlue and also drives rxIsValid. Each text or filter sync is tagged with the side it came from,
 * BACKEND or FRONTEND. Frontend text sync and captcha requests also call the constructor
 * callbacks.
 */
package com.meldalor.process.commons.ui.binding.captcha.backend

import android.text.InputFilter

import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.ui.binding.base.backend.BackendView
import com.meldalor.process.commons.ui.binding.captcha.common.CaptchaGlue
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.meldalor.process.commons.ui.binding.text.common.InputFilterUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable

class BackendCaptcha(
    validate: (text: String, state: CaptchaState, isMandatory: Boolean) -> TextViewValidationData,
    private val onCaptchaRequested: () -> Unit,
    private val onSyncTextWithFrontend: (CharSequence) -> Unit,
    isVisibleByDefault: Boolean,
    isMandatoryByDefault: Boolean
) : BackendView(isVisibleByDefault, isMandatoryByDefault), IBackendCaptcha {

    /**
     * Has no default, so its value is null until the first sync, and currentText falls back to an
     * empty string.
     */
    private val rxTextChanges = BehaviorRelay.create<TextUpdate>()

    private val rxInputFilterChanges = BehaviorRelay.create<InputFilterUpdate>()

    private val rxFocusChanges = BehaviorRelay.create<Boolean>()

    /**
     * A PublishRelay does not replay, so a focus request reaches only current subscribers.
     */
    override val rxFocusRequest: Relay<Unit> = PublishRelay.create<Unit>()

    /**
     * Starts as Loading, so the validator always has a state to combine.
     */
    override val rxState: BehaviorRelay<CaptchaState> = BehaviorRelay.createDefault(CaptchaState.Loading)

    /**
     * Built during construction from the relays declared above; properties initialize in
     * declaration order, so moving this above them would hand the validator nulls.
     */
    override val rxGlue: Observable<CaptchaGlue> = BackendCaptchaValidator(
        rxState, rxTextChanges, rxInputFilterChanges, rxFocusChanges, rxVisibilityChanges, rxIsMandatory, validate, rxRevalidateSignal).rxValidationData

    var state: CaptchaState
        get() = rxState.value
        set(value) {
            // Pushing into the relay makes the validator emit fresh glue for the new state.
            rxState.accept(value)
        }

    val currentText: CharSequence
        get() = rxTextChanges.value?.text ?: ""

    override fun syncTextWithBackend(text: CharSequence) {
        rxTextChanges.accept(TextUpdate(text, FieldUpdateSource.BACKEND))
    }

    override fun syncTextWithFrontend(text: CharSequence) {
        // The callback runs before the relay update, so during it currentText still returns the
        // previous text.
        onSyncTextWithFrontend(text)
        rxTextChanges.accept(TextUpdate(text, FieldUpdateSource.FRONTEND))
    }

    override fun syncInputFiltersWithBackend(inputFilters: List<InputFilter>) {
        rxInputFilterChanges.accept(InputFilterUpdate(inputFilters, FieldUpdateSource.BACKEND))
    }

    override fun syncInputFiltersWithFrontend(inputFilters: List<InputFilter>) {
        rxInputFilterChanges.accept(InputFilterUpdate(inputFilters, FieldUpdateSource.FRONTEND))
    }

    fun getIsInFocus(): Boolean {
        // Reports false until any focus event has been received.
        return rxFocusChanges.value ?: false
    }

    override fun setIsInFocus(isInFocus: Boolean) {
        rxFocusChanges.accept(isInFocus)
    }

    fun requestFocus() {
        rxFocusRequest.accept(Unit)
    }

    override fun requestCaptcha() {
        onCaptchaRequested()
    }

    override fun getText(): TextUpdate? = rxTextChanges.value

    override fun getInputFilters(): InputFilterUpdate? = rxInputFilterChanges.value

    /**
     * Each access builds a new mapped stream, and each subscription to it subscribes to rxGlue.
     */
    override val rxIsValid: Observable<Boolean>
        get() = rxGlue.map { it.isValid }
}
