/*
 * Declares what the email orchestrator exposes to its screens. That is LiveData for non-terminal
 * and terminal errors, rejection, cancellation and the toolbar title, plus actions that feed a new
 * address, a captcha answer, a code or a cancel into the process.
 */
package com.meldalor.email.impl.fon.ui.viewmodel.orchestrator

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.email.impl.fon.ui.data.EmailProcessCancellation
import com.meldalor.email.impl.fon.ui.data.EmailProcessError
import com.meldalor.email.impl.fon.ui.data.EmailProcessRejection
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.Observable

internal interface IEmailOrchestratorViewModel : IProcessOrchestratorViewModel<EmailViewState> {

    /**
     * Non-terminal errors are offered both as an Rx stream and as LiveData.
     */
    val rxProcessNonTerminalError: Observable<EmailProcessError>

    val processNonTerminalError: LiveData<EmailProcessError>

    val processTerminalError: LiveData<EmailProcessError>

    val processRejection: LiveData<EmailProcessRejection>

    val processCancellation: LiveData<EmailProcessCancellation>

    fun isEmailConfirmed(): Boolean

    val toolbarTitle: LiveData<IStringVO>

    fun acceptCreateProcess(newEmail: String)

    fun acceptCreateProcessWithCaptcha(captcha: JsonObject)

    fun acceptCode(code: String)

    fun cancelProcess()
}
