/*
 * Turns the handle's callbacks into values on two relays. The screen relay always holds a value,
 * starting at Init. The status relay has no starting value, and its Optional holds the current
 * processing, error, rejection or cancellation notice, or None. Step callbacks go through
 * acceptScreenState, which clears the status before setting the screen, so a new step never shows
 * the previous step's notice. Status callbacks replace only the status and leave the screen as it
 * is. Because both are behavior relays, every new subscriber first receives the latest value.
 */
package com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.process.android.depositlimits.ui.viewmodel.data.DepositLimitsScreenState
import com.meldalor.process.android.depositlimits.ui.viewmodel.data.DepositLimitsStatusState
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.meldalor.process.depositlimits.DepositLimitsHandle
import com.meldalor.process.depositlimits.model.CreateProcess
import com.meldalor.process.depositlimits.model.EnterCode
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** Turns the deposit limits handle's callbacks into the current screen state and a status stream. */
class DepositLimitsFlowCallback : DepositLimitsHandle.FlowCallback {

    /**
     * Created with a default so that state always has a value to read; it stays Init until the
     * handle reports a step.
     */
    private val _rxScreenState = BehaviorRelay.createDefault<DepositLimitsScreenState>(DepositLimitsScreenState.Init)

    /**
     * Subscribers receive nothing until the first status or screen change. None means no notice is
     * shown.
     */
    private val _rxStatusState = BehaviorRelay.create<Optional<DepositLimitsStatusState>>()

    val state: DepositLimitsScreenState get() = _rxScreenState.value

    /**
     * Exposed only as Observable, so outside code can subscribe but cannot push values.
     */
    val rxScreenState: Observable<DepositLimitsScreenState> = _rxScreenState

    val rxStatusState: Observable<Optional<DepositLimitsStatusState>> = _rxStatusState

    /**
     * A thrown failure becomes a non-terminal error built from the exception, leaving the screen
     * on its current step.
     */
    override fun onFailure(e: Throwable) =
        acceptStatusState(DepositLimitsStatusState.NonTerminalError(ErrorData.fromException(e)))

    /**
     * The server's error code, with the user text taken from the display message or else the raw
     * message. The text is null when the answer carries neither.
     */
    override fun onError(processState: DepositLimitsHandle.ProcessState) =
        acceptStatusState(DepositLimitsStatusState.NonTerminalError(ErrorData.Message(
            processState.errorCode,
            null,
            processState.retrieveUiErrorMessage()?.asVO()
        )))

    /**
     * The callback is kept in the state so the page can send the user's CreateProcess back through
     * it.
     */
    override fun createProcess(callback: StateCallback<CreateProcess>) =
        acceptScreenState(DepositLimitsScreenState.CreateProcessState(callback))

    /**
     * Only the callback, the step error, the code info and the resend requester go into the code
     * screen's state.
     */
    override fun waitForCode(
        callback: StateCallback<EnterCode>,
        codeResendRequester: DepositLimitsHandle.ICodeResendRequester,
        error: AbstractProcessState.Error?,
        confirmationCodeInfo: DepositLimitsHandle.ProcessState.ConfirmationCodeInfo?,
        limits: DepositLimitsHandle.ProcessState.Limits?
    ) = acceptScreenState(DepositLimitsScreenState.WaitForCodeState(callback, error, confirmationCodeInfo, codeResendRequester))

    /**
     * Processing is only a status, so the screen stays on the current step while the server works.
     */
    override fun onProcessing(processState: DepositLimitsHandle.ProcessState, limits: DepositLimitsHandle.ProcessState.Limits?) =
        acceptStatusState(DepositLimitsStatusState.Processing)

    /**
     * The rejection carries its code and the whole process state, so the page can read further
     * details.
     */
    override fun onRejected(processState: DepositLimitsHandle.ProcessState) =
        acceptStatusState(DepositLimitsStatusState.Rejected(processState.rejectionCode, processState))

    override fun onCancelled(processState: DepositLimitsHandle.ProcessState) =
        acceptStatusState(DepositLimitsStatusState.Cancelled)

    /**
     * The completed screen carries only the final limits, which may be null.
     */
    override fun onComplete(
        callback: StateCallback<CreateProcess>,
        processState: DepositLimitsHandle.ProcessState,
        limits: DepositLimitsHandle.ProcessState.Limits?
    ) = acceptScreenState(DepositLimitsScreenState.Completed(limits))

    private fun acceptScreenState(state: DepositLimitsScreenState) {
        // The status is cleared first, so anyone reacting to the new screen already sees None as
        // the status.
        _rxStatusState.accept(None)
        _rxScreenState.accept(state)
    }

    private fun acceptStatusState(state: DepositLimitsStatusState) = _rxStatusState.accept(state.toOptional())
}
