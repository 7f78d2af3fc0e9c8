/*
 * Turns the email process handle's callbacks into two Rx streams, one for the screen step and one
 * for a status overlay. Step callbacks (create, send code, captcha, complete) go to the screen
 * relay. Failures, rejection, processing and cancellation go to the status relay. Every screen
 * change first resets the status to None, so a status stays shown only until the next screen step.
 */
package com.meldalor.email.impl.fon.ui.viewmodel.orchestrator

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.email.impl.fon.domain.data.CreateProcess
import com.meldalor.email.impl.fon.domain.data.SendCode
import com.meldalor.email.impl.fon.domain.handle.EmailHandle
import com.meldalor.email.impl.fon.ui.viewmodel.data.EmailScreenState
import com.meldalor.email.impl.fon.ui.viewmodel.data.EmailStatusState
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

internal class EmailFlowCallback : EmailHandle.FlowCallback {

    /**
     * Seeded with Init, so state and new subscribers have a value before any callback fires.
     */
    private val _rxScreenState = BehaviorRelay.createDefault<EmailScreenState>(EmailScreenState.Init)
    /**
     * Has no default, so subscribers get nothing until the first status or screen change; after
     * that, None means there is no status to show.
     */
    private val _rxStatusState = BehaviorRelay.create<Optional<EmailStatusState>>()

    val state: EmailScreenState get() = _rxScreenState.value

    val rxScreenState: Observable<EmailScreenState> = _rxScreenState

    val rxStatusState: Observable<Optional<EmailStatusState>> = _rxStatusState

    override fun onFailure(e: Throwable) {
        // Exceptions become non-terminal errors, so a failure leaves the current screen in place.
        acceptStatusState(EmailStatusState.NonTerminalError(ErrorData.fromException(e)))
    }

    override fun createProcess(callback: StateCallback<CreateProcess>) =
        acceptScreenState(EmailScreenState.CreateProcessState(callback))

    override fun sendCode(
        callback: StateCallback<SendCode>,
        error: AbstractProcessState.Error?,
        codeLength: Int?,
        sendCodeRemainingAttempts: Int?,
        resendCodeIntervalSeconds: Int?
    ) {
        acceptScreenState(EmailScreenState.SendCodeState(
            callback,
            error,
            codeLength,
            sendCodeRemainingAttempts,
            resendCodeIntervalSeconds
        ))
    }

    override fun onRejected(processState: EmailHandle.ProcessState) =
        acceptStatusState(EmailStatusState.Rejected(processState.rejectionCode, processState))

    override fun onCaptchaRequired(callback: StateCallback<CreateProcess>) =
        acceptScreenState(EmailScreenState.CaptchaState(callback))

    override fun onComplete(processState: EmailHandle.ProcessState) =
        acceptScreenState(EmailScreenState.Completed)

    override fun onProcessing(processState: EmailHandle.ProcessState) =
        acceptStatusState(EmailStatusState.Processing)

    override fun onCancelled(processState: EmailHandle.ProcessState) =
        acceptStatusState(EmailStatusState.Cancelled)

    override fun onError(processState: EmailHandle.ProcessState) {
        // The message combines the handle's error code with its UI message, and asVO is applied
        // only when retrieveUiErrorMessage returns non-null.
        acceptStatusState(EmailStatusState.NonTerminalError(ErrorData.Message(
            processState.errorCode,
            null,
            processState.retrieveUiErrorMessage()?.asVO()
        )))
    }

    private fun acceptScreenState(state: EmailScreenState) {
        // The status is cleared before the new screen is emitted, so a stale error or rejection is
        // not carried over to the next step.
        _rxStatusState.accept(None)
        _rxScreenState.accept(state)
    }

    private fun acceptStatusState(state: EmailStatusState) {
        _rxStatusState.accept(state.toOptional())
    }
}
