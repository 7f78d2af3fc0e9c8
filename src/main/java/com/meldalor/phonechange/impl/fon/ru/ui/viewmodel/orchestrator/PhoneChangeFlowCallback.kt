/*
 * Turns the phone-change handle's callbacks into two Rx streams: the current screen that needs
 * user input, and a status overlay such as processing, rejection, cancellation or an error. Step
 * callbacks carry a StateCallback that is stored inside the screen state, so whoever renders that
 * screen can answer the process through it. Every screen change first clears the status, so a
 * status belongs to the screen it arrived on.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.phonechange.commons.fon.domain.data.CreateProcess
import com.meldalor.phonechange.commons.fon.domain.data.SendCpsSmsCode
import com.meldalor.phonechange.commons.fon.domain.data.SendSmsCode
import com.meldalor.phonechange.commons.fon.domain.handle.TsupisPhoneNumberChangeHandle
import com.meldalor.phonechange.commons.fon.ui.viewmodel.data.TsupisPhoneChangeScreenState
import com.meldalor.phonechange.commons.fon.ui.viewmodel.data.TsupisPhoneChangeStatusState
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class PhoneChangeFlowCallback : TsupisPhoneNumberChangeHandle.FlowCallback {
	/**
	 * Starts at Init, so new subscribers and the state getter always find a screen.
	 */
	private val _rxScreenState = BehaviorRelay.createDefault<TsupisPhoneChangeScreenState>(TsupisPhoneChangeScreenState.Init)
	/**
	 * Has no initial value, so subscribers see nothing until the first status or screen change.
	 * None marks the cleared case.
	 */
	private val _rxStatusState = BehaviorRelay.create<Optional<TsupisPhoneChangeStatusState>>()

	/**
	 * Exposed only as an Observable, so values can be pushed only from inside this class.
	 */
	val rxScreenState: Observable<TsupisPhoneChangeScreenState> = _rxScreenState

	val rxStatusState: Observable<Optional<TsupisPhoneChangeStatusState>> = _rxStatusState

	/**
	 * Both a thrown failure and onError end up as a non-terminal error; only the way the ErrorData
	 * is built differs.
	 */
	override fun onFailure(e: Throwable) {
		acceptStatusState(TsupisPhoneChangeStatusState.NonTerminalError(ErrorData.fromException(e)))
	}

	override fun onRejected(processState: TsupisPhoneNumberChangeHandle.ProcessState) {
		acceptStatusState(TsupisPhoneChangeStatusState.Rejected(processState.rejectionCode, processState))
	}

	/**
	 * Completion is pushed as a screen, not a status, so it also clears any pending status.
	 */
	override fun onComplete(processState: TsupisPhoneNumberChangeHandle.ProcessState) {
		acceptScreenState(TsupisPhoneChangeScreenState.Completed)
	}

	override fun onProcessing(processState: TsupisPhoneNumberChangeHandle.ProcessState) {
		acceptStatusState(TsupisPhoneChangeStatusState.Processing)
	}

	override fun onCancelled(processState: TsupisPhoneNumberChangeHandle.ProcessState) {
		acceptStatusState(TsupisPhoneChangeStatusState.Cancelled)
	}

	/**
	 * Code length and resend interval are read from processState, not from the parameters of the
	 * same names.
	 */
	override fun sendSmsCode(processState: TsupisPhoneNumberChangeHandle.ProcessState,
	                          callback: StateCallback<SendSmsCode>,
	                          resendCodeIntervalSeconds: Int?,
	                          error: AbstractProcessState.Error?,
	                          codeLength: Int?) {
		acceptScreenState(TsupisPhoneChangeScreenState.SendSmsCodeState.Default(
			callback,
			processState.codeLength,
			processState.resendCodeIntervalSeconds,
			error
		))
	}

	override fun onError(processState: TsupisPhoneNumberChangeHandle.ProcessState) {
		val errorCode = processState.errorCode
		val message = processState.retrieveUiErrorMessage()?.asVO()
		// The message is null when retrieveUiErrorMessage returns null.
		val errorData: ErrorData = ErrorData.Message(errorCode, null, message)
		acceptStatusState(TsupisPhoneChangeStatusState.NonTerminalError(errorData))
	}

	override fun createProcess(callback: StateCallback<CreateProcess>) {
		acceptScreenState(TsupisPhoneChangeScreenState.CreateProcessState(callback))
	}

	override fun onCaptchaRequired(callback: StateCallback<CreateProcess>) {
		acceptScreenState(TsupisPhoneChangeScreenState.CreateProcessStateWithCaptcha(callback))
	}

	override fun sendCpsSmsCode(processState: TsupisPhoneNumberChangeHandle.ProcessState,
	                          callback: StateCallback<SendCpsSmsCode>,
	                          resendCodeIntervalSeconds: Int?,
	                          error: AbstractProcessState.Error?,
	                          codeLength: Int?) {
		acceptScreenState(TsupisPhoneChangeScreenState.SendSmsCodeState.Cps(
			callback,
			processState.codeLength,
			processState.resendCodeIntervalSeconds,
			error
		))
	}

	/**
	 * The relay was created with a default, so it always holds a screen for the non-null
	 * assertion.
	 */
	val state get() = _rxScreenState.value!!

	// A new screen clears the previous status
	private fun acceptScreenState(state: TsupisPhoneChangeScreenState) {
		// The status is cleared before the screen is pushed, so a subscriber reacting to the new
		// screen does not read the previous screen's status.
		_rxStatusState.accept(None)
		_rxScreenState.accept(state)
	}

	/**
	 * Wraps the status in Optional because the same relay also carries None for the cleared case.
	 */
	private fun acceptStatusState(state: TsupisPhoneChangeStatusState) = _rxStatusState.accept(state.toOptional())
}
