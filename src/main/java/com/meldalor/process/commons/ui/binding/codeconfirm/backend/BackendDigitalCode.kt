/*
 * Keeps the backend-side state of a digital confirmation-code field in Rx relays: confirm state,
 * entered text and focus. These relays, together with BackendView's visibility, mandatory and
 * revalidate streams, feed BackendDigitalCodeValidator, whose rxValidationData is exposed as
 * rxGlue and reduced to rxIsValid. Text syncs are tagged BACKEND or FRONTEND. Resend and
 * completion events go to optional callbacks.
 */
package com.meldalor.process.commons.ui.binding.codeconfirm.backend

import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.process.commons.ui.binding.base.backend.BackendView
import com.meldalor.process.commons.ui.binding.codeconfirm.common.DigitalCodeGlue
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable

class BackendDigitalCode(
    validate: (text: String, isMandatory: Boolean) -> TextViewValidationData,
    isVisibleByDefault: Boolean,
    isMandatoryByDefault: Boolean,
    private val onResendCode: (() -> Unit)?,
    private val onCompeteCode: (() -> Unit)?
) : BackendView(isVisibleByDefault, isMandatoryByDefault), IBackendDigitalCode {

    /**
     * Seeded with CodeConfirmState.default, so the state getter has a value before setState is
     * called.
     */
    private val rxStateChanges = BehaviorRelay.createDefault(CodeConfirmState.default)

    private val rxTextChanges = BehaviorRelay.create<TextUpdate>()

    private val rxFocusChanges = BehaviorRelay.create<Boolean>()

    override val rxFocusRequest: Relay<Unit> = PublishRelay.create<Unit>()

    /**
     * Declared after the relays it reads, because properties initialize in declaration order.
     */
    override val rxGlue: Observable<DigitalCodeGlue> = BackendDigitalCodeValidator(
        rxStateChanges,
        rxTextChanges,
        rxFocusChanges,
        rxVisibilityChanges,
        rxIsMandatory,
        validate,
        rxRevalidateSignal
    ).rxValidationData

    val state: CodeConfirmState
        get() { return rxStateChanges.value }
    /**
     * Each new state flows through the validator and produces a new glue emission.
     */
    fun setState(value: CodeConfirmState) { rxStateChanges.accept(value) }

    val text: CharSequence
        get() = rxTextChanges.value?.text ?: ""

    override fun syncTextWithBackend(text: CharSequence) {
        rxTextChanges.accept(TextUpdate(text, FieldUpdateSource.BACKEND))
    }

    override fun syncTextWithFrontend(text: CharSequence) {
        // Unlike the captcha field, a frontend sync here only records the text and calls no
        // callback.
        rxTextChanges.accept(TextUpdate(text, FieldUpdateSource.FRONTEND))
    }

    fun getIsInFocus(): Boolean {
        // False before the first focus event.
        return rxFocusChanges.value ?: false
    }

    override fun setIsInFocus(isInFocus: Boolean) {
        rxFocusChanges.accept(isInFocus)
    }

    fun requestFocus() {
        rxFocusRequest.accept(Unit)
    }

    override val rxIsValid: Observable<Boolean>
        get() = rxGlue.map { it.isValid }

    override fun resendCode(){
        // When no callback was supplied, resending does nothing.
        onResendCode?.invoke()
    }

    override fun onCodeCompleted(){
        // Likewise a no-op when the completion callback is null.
        onCompeteCode?.invoke()
    }
}
