/*
 * Declares what phone-change screens may ask of the shared orchestrator. It offers LiveData
 * streams for title, cancellation, rejection and errors, plus methods that push user input into
 * the running process step.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessCancellation
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessError
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessRejection
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.Observable

interface IPhoneChangeOrchestratorViewModel : IProcessOrchestratorViewModel<PhoneChangeViewState> {
	val toolbarTitle: LiveData<IStringVO>

	val processCancellation: LiveData<PhoneChangeProcessCancellation>

	val processNonTerminalError: LiveData<PhoneChangeProcessError>

	val processRejection: LiveData<PhoneChangeProcessRejection>

	val processTerminalError: LiveData<PhoneChangeProcessError>

	/**
	 * Carries the same non-terminal errors as an Rx stream, so a subscriber can filter them by
	 * type, as the SMS-code view model does for a wrong code.
	 */
	val rxProcessNonTerminalError: Observable<PhoneChangeProcessError>

	val isPhoneNumberConfirmed: Boolean

	fun acceptCreateProcess(newNumber: String)

	/**
	 * Captcha data is passed on as a raw JSON object.
	 */
	fun acceptCreateProcessWithCaptcha(captcha: JsonObject)

	fun acceptSmsCode(smsCode: String)

	fun acceptCpsSmsCode(cpsSmsCode: String)

	fun cancelProcess()
}
