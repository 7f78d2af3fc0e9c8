/*
 * Sets out how the recovery pages reach their shared host. Each page sends its step through the
 * accept methods, setPassword or cancelProcess, and reads the host's view states tagged for it.
 * Outcomes come back on separate streams: non-terminal errors as both Rx and LiveData, and
 * terminal errors, rejection, cancellation and completion as LiveData.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator

import androidx.lifecycle.LiveData
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessCancellation
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessError
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessRejection
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.commons.ui.view.data.RecoveryType
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryStatusState
import com.meldalor.process.commons.ui.viewmodel.IProcessOrchestratorViewModel
import io.reactivex.Observable

/**
 * The host of the password recovery's pages: each page sends its step through one of the accept
 * methods; errors, rejections, completion and cancellations each have their own stream.
 */
interface IPasswordRecoveryOrchestratorViewModel : IProcessOrchestratorViewModel<PasswordRecoveryViewState> {

    /**
     * An Rx stream of the same errors, for view models that subscribe without a lifecycle owner.
     * The code page, for example, filters it for wrong code errors.
     */
    val rxProcessNonTerminalError: Observable<PasswordRecoveryProcessError>

    /**
     * Errors after which the process continues, so the current page stays open.
     */
    val processNonTerminalError: LiveData<PasswordRecoveryProcessError>

    /**
     * Errors after which the process cannot go on.
     */
    val processTerminalError: LiveData<PasswordRecoveryProcessError>

    val processRejection: LiveData<PasswordRecoveryProcessRejection>

    val processCancellation: LiveData<PasswordRecoveryProcessCancellation>

    /**
     * Completion carries no data beyond the fact that it happened.
     */
    val processComplete: LiveData<PasswordRecoveryStatusState.Complete>

    /**
     * Either phone or email is given, depending on the chosen type. The captcha id is paired with
     * the customer's answer.
     */
    fun acceptCreateProcess(phone: String?, email: String?, captchaId: String, captchaInfo: String, recoveryType: RecoveryType?)

    /**
     * The code is taken as a string, exactly as typed.
     */
    fun acceptCode(code: String)

    fun setPassword(password: String)

    /**
     * Asks for the process to be cancelled. The outcome arrives on processCancellation.
     */
    fun cancelProcess()
}
