/*
 * Adapts the recovery handle to two Rx relays. Step calls replace the screen state, and each
 * step's StateCallback rides along so the UI can answer it. Status calls set only the status, so
 * the last step stays shown behind a processing, error or outcome status. Every new step first
 * resets the status to None.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.passwordrecovery.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordrecovery.commons.domain.data.SendSmsCode
import com.meldalor.passwordrecovery.commons.domain.data.SetPassword
import com.meldalor.passwordrecovery.commons.domain.handle.PasswordRecoveryHandle
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryScreenState
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryStatusState
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import io.reactivex.Observable

/**
 * Turns the password recovery handle's calls into screen states (the step to show, with its
 * callback) and status states (processing, errors, rejection, completion, cancellation), as
 * EmailFlowCallback does for the e-mail.
 */
class PasswordRecoveryFlowCallback : PasswordRecoveryHandle.FlowCallback {

    /**
     * The default of Init gives state a value before the handle's first call, and a new subscriber
     * always gets the current step.
     */
    private val _rxScreenState = BehaviorRelay.createDefault<PasswordRecoveryScreenState>(PasswordRecoveryScreenState.Init)
    /**
     * There is no default: subscribers get nothing until the first status or the first step, and
     * after that None means that no status is shown.
     */
    private val _rxStatusState = BehaviorRelay.create<Optional<PasswordRecoveryStatusState>>()

    /**
     * Reads the relay's current value, which the Init default keeps from being null.
     */
    val state: PasswordRecoveryScreenState get() = _rxScreenState.value

    val rxScreenState: Observable<PasswordRecoveryScreenState> = _rxScreenState

    val rxStatusState: Observable<Optional<PasswordRecoveryStatusState>> = _rxStatusState

    /**
     * Failures of the request itself, such as network errors, have no server code, so the code is
     * null and the message comes from the exception.
     */
    override fun onFailure(e: Throwable) =
        acceptStatusState(PasswordRecoveryStatusState.NonTerminalError(null, ErrorData.fromException(e)))

    /**
     * The request went through but the server reported an error. Its errorCode is used both as the
     * status code and as the message code, and the message is wrapped as a VO only when one is
     * found.
     */
    override fun onError(processState: PasswordRecoveryHandle.ProcessState) =
        acceptStatusState(PasswordRecoveryStatusState.NonTerminalError(
            processState.errorCode,
            ErrorData.Message(processState.errorCode, null, processState.retrieveUiErrorMessage()?.asVO())
        ))

    /**
     * Offered when no process exists yet. The callback starts it with the captcha answer.
     */
    override fun createProcessWithCaptcha(callback: StateCallback<CreateProcessWithCaptcha>) =
        acceptScreenState(PasswordRecoveryScreenState.CreateProcessState(callback))

    /**
     * All values are passed on unchanged, so the page sees exactly what the server sent.
     */
    override fun sendSmsCode(
        callback: StateCallback<SendSmsCode>,
        resendRequester: PasswordRecoveryHandle.ICodeResendRequester,
        error: AbstractProcessState.Error?,
        checkCodeRemainingAttempts: Int,
        resendSmsIntervalSeconds: Int,
        resendSmsRemainingAttempts: Int,
        codeLength: Int?
    ) = acceptScreenState(PasswordRecoveryScreenState.SendCodeState(
        callback, resendRequester, error, checkCodeRemainingAttempts, resendSmsIntervalSeconds,
        resendSmsRemainingAttempts, codeLength
    ))

    /**
     * The error is kept with the step, so a refused password shows on the same page.
     */
    override fun setPassword(callback: StateCallback<SetPassword>, error: AbstractProcessState.Error?) =
        acceptScreenState(PasswordRecoveryScreenState.SetPasswordState(callback, error))

    /**
     * The final state is not passed on, only the fact of completion.
     */
    override fun onComplete(processState: PasswordRecoveryHandle.ProcessState) =
        acceptStatusState(PasswordRecoveryStatusState.Complete)

    override fun onProcessing(processState: PasswordRecoveryHandle.ProcessState) =
        acceptStatusState(PasswordRecoveryStatusState.Processing)

    /**
     * Keeps the rejection code and the whole state, so the UI can take its message from the state.
     */
    override fun onRejected(processState: PasswordRecoveryHandle.ProcessState) =
        acceptStatusState(PasswordRecoveryStatusState.Rejected(processState.rejectionCode, processState))

    override fun onCancelled(processState: PasswordRecoveryHandle.ProcessState) =
        acceptStatusState(PasswordRecoveryStatusState.Cancelled)

    private fun acceptScreenState(state: PasswordRecoveryScreenState) {
        // The status is cleared first, so the new step never sees the previous step's status.
        _rxStatusState.accept(None)
        // The step is published after the status has been cleared.
        _rxScreenState.accept(state)
    }

    private fun acceptStatusState(state: PasswordRecoveryStatusState) {
        // Wraps the non-null status as an Optional, so status values and None can share one relay.
        _rxStatusState.accept(state.toOptional())
    }
}
