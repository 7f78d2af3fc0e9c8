/*
 * The contract of the view model that the password change pages share. Each page reads its part of
 * the process states and hands its step's data to the matching accept method, including a captcha
 * path for the first step. The host observes the error, rejection and cancellation streams. logout
 * and cancelProcess let a page leave the flow.
 */
package com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator

import androidx.lifecycle.LiveData
import com.meldalor.passwordchange.commons.domain.data.CreateProcess
import com.meldalor.passwordchange.commons.domain.data.EnterCode
import com.meldalor.passwordchange.commons.domain.data.EnterNewPassword
import com.meldalor.passwordchange.commons.domain.data.SetAuthMethod
import com.meldalor.passwordchange.commons.domain.data.SetPassword
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessCancellation
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessRejection
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * The host of the password change's pages: each page sends its step through one of the accept
 * methods; errors, rejections and cancellations each have their own stream.
 */
interface IPasswordChangeOrchestratorViewModel : IProcessOrchestratorViewModel<PasswordChangeViewState> {

    /** A mandatory change cannot be left with back. */
    val isMandatoryChange: LiveData<Boolean>

    /**
     * An Rx stream of non-terminal errors, offered beside the LiveData one below.
     */
    val rxProcessNonTerminalError: Observable<PasswordChangeProcessError>

    val processNonTerminalError: LiveData<PasswordChangeProcessError>

    val processTerminalError: LiveData<PasswordChangeProcessError>

    val processRejection: LiveData<PasswordChangeProcessRejection>

    val processCancellation: LiveData<PasswordChangeProcessCancellation>

    fun acceptCreateProcess(createProcess: CreateProcess)

    /**
     * Takes the captcha answer as a raw JSON object rather than as a CreateProcess.
     */
    fun acceptCreateProcessWithCaptcha(captcha: JsonObject)

    fun acceptEnterCode(enterCode: EnterCode)

    fun acceptSetPassword(setPassword: SetPassword)

    /**
     * EnterNewPassword carries no fields; it only moves the process on to the new password page.
     */
    fun acceptEnterNewPassword(enterNewPassword: EnterNewPassword)

    fun acceptSetAuthMethod(setAuthMethod: SetAuthMethod)

    fun cancelProcess()

    fun logout()
}
