/*
 * Drives the SMS-code entry step of a phone change. It sets up one digital-code field from the
 * first view state, sends the typed code to the orchestrator and empties the field when the
 * orchestrator reports a wrong code. The orchestrator owns the flow, so this view model only
 * forwards input and reacts to its error stream. That error subscription lasts until the clear
 * disposables are released.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import com.solrerix.ui.core.common.ext.asPhoneNumber
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessError
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.BackendDigitalCode
import io.reactivex.rxkotlin.addTo

internal class PhoneChangeSendSmsCodeViewModel(
	scopeProvider: IScopesProvider,
	schedulerProvider: ISchedulerProvider,
	orchestrator: IPhoneChangeOrchestratorViewModel
) : TsupisBasePhoneChangeViewModel<PhoneChangeViewState.SendSmsCodeViewState>(scopeProvider, schedulerProvider, orchestrator),
	IPhoneChangeSendSmsCodeViewModel {

	/**
	 * Only the first state sets up the code field, so later states of the same step do not wipe
	 * typed digits or restart the resend countdown.
	 */
	private var isFirstState = true

	/**
	 * The last lambda sends the field's callback back into submit, so the field and a direct
	 * submit share one dispatch path.
	 */
	override val codeField = BackendDigitalCode(
		VerificationUtils::validateCode,
		true,
		true,
		null,
		{ submit() }
	)

	override val fieldsForValidation: Array<IBackendView> = arrayOf(codeField)

	init {
		// A wrong confirmation code clears the entered digits
		orchestrator.rxProcessNonTerminalError
			.ofType(PhoneChangeProcessError.WrongConfirmationCode::class.java)
			.applyUiSchedulers()
			.subscribe { codeField.syncTextWithBackend("") }
			.addTo(scopesProvider.onClearDisposables)
	}

	override val viewStateTag: String get() {
		// Falls back to a fixed tag while the orchestrator holds no view state yet.
		return orchestrator.viewState.value?.tag ?: "sendSmsCode"
	}

	override fun updateState(state: PhoneChangeViewState.SendSmsCodeViewState) {
		if (isFirstState) {
			// Code length defaults to 6 when the state gives none. An interval of 60 starts a
			// per-second countdown stamped with the current time, and a null interval leaves
			// resend info unset. The number is read from the current view state and shows as empty
			// when absent.
			codeField.setState(CodeConfirmState(
				IStringVO.Resource(R.string.title_code_was_sent_to_phone),
				IStringVO.Plain(viewState.value?.number?.asPhoneNumber().orEmpty()),
				null,
				null,
				state.codeLength ?: 6,
				null,
				state.resendCodeIntervalSeconds?.let { interval ->
					CodeConfirmState.ResendInfo.PeriodicInSecond(interval.toInt(), System.currentTimeMillis())
				}
			))
			isFirstState = false
		}
	}

	override fun submit() {
		// The subtype picks the orchestrator call: Default and Cps codes go to different methods,
		// and with no view state the call does nothing.
		when (viewState.value) {
			is PhoneChangeViewState.SendSmsCodeViewState.Default -> {
				orchestrator.acceptSmsCode(codeField.text.toString())
			}
			is PhoneChangeViewState.SendSmsCodeViewState.Cps -> {
				orchestrator.acceptCpsSmsCode(codeField.text.toString())
			}
			null -> Unit
		}
	}

	override fun cancelProcess() {
		orchestrator.cancelProcess()
	}
}
