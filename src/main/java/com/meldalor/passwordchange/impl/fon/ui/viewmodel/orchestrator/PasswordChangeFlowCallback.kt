package com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.domain.data.CreateProcess
import com.meldalor.passwordchange.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordchange.commons.domain.data.EnterCode
import com.meldalor.passwordchange.commons.domain.data.EnterNewPassword
import com.meldalor.passwordchange.commons.domain.data.SetPassword
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle
import com.meldalor.passwordchange.commons.ui.viewmodel.data.PasswordChangeScreenState
import com.meldalor.passwordchange.commons.ui.viewmodel.data.PasswordChangeStatusState
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Turns the password change handle's calls into screen states (the step to show, with its
 * callback) and status states (processing, errors, rejection, cancellation), as EmailFlowCallback
 * does for the e-mail. When the handle asks for the new password, an installed
 * [setEnterNewPasswordDelegate] decides first (once): it is handed the way on to the new
 * password's page and the step's error, and answers whether it took the step.
 */
internal class PasswordChangeFlowCallback : PasswordChangeHandle.FlowCallback {

    private val _rxScreenState = BehaviorRelay.createDefault<PasswordChangeScreenState>(PasswordChangeScreenState.Init)
    private val _rxStatusState = BehaviorRelay.create<Optional<PasswordChangeStatusState>>()

    private var enterNewPasswordDelegate: ((StateCallback<EnterNewPassword>, AbstractProcessState.Error?) -> Boolean)? = null

    val state: PasswordChangeScreenState get() = _rxScreenState.value

    val rxScreenState: Observable<PasswordChangeScreenState> = _rxScreenState

    val rxStatusState: Observable<Optional<PasswordChangeStatusState>> = _rxStatusState

    fun setEnterNewPasswordDelegate(delegate: (StateCallback<EnterNewPassword>, AbstractProcessState.Error?) -> Boolean) {
        enterNewPasswordDelegate = delegate
    }

    override fun onFailure(e: Throwable) =
        acceptStatusState(PasswordChangeStatusState.NonTerminalError(ErrorData.fromException(e)))

    override fun onCancelled(processState: PasswordChangeHandle.ProcessState) =
        acceptStatusState(PasswordChangeStatusState.Cancelled)

    override fun onCaptchaRequired(callback: StateCallback<CreateProcessWithCaptcha>) =
        acceptScreenState(PasswordChangeScreenState.CreateProcessStateWithCaptcha(callback))

    override fun onComplete(processState: PasswordChangeHandle.ProcessState) =
        acceptScreenState(PasswordChangeScreenState.Completed)

    override fun onProcessing(processState: PasswordChangeHandle.ProcessState) =
        acceptStatusState(PasswordChangeStatusState.Processing)

    override fun onRejected(processState: PasswordChangeHandle.ProcessState) =
        acceptStatusState(PasswordChangeStatusState.Rejected(processState.rejectionCode, processState))

    override fun onError(processState: PasswordChangeHandle.ProcessState) =
        acceptStatusState(PasswordChangeStatusState.NonTerminalError(ErrorData.Message(
            processState.errorCode,
            null,
            processState.retrieveUiErrorMessage()?.asVO()
        )))

    override fun createProcess(callback: StateCallback<CreateProcess>) =
        acceptScreenState(PasswordChangeScreenState.CreateProcessState(callback))

    override fun enterCode(
        callback: StateCallback<EnterCode>,
        codeResendRequester: PasswordChangeHandle.ICodeResendRequester,
        error: AbstractProcessState.Error?,
        authCode: PasswordChangeHandle.ProcessState.AuthCode?,
        authMethod: AuthMethod?,
        authMethodInfo: String?,
        possibleAuthMethods: List<AuthMethod>,
        authMethodSetter: PasswordChangeHandle.IAuthMethodSetter
    ) = acceptScreenState(PasswordChangeScreenState.EnterCodeState(
        callback, error, authCode, authMethod, authMethodInfo, possibleAuthMethods, authMethodSetter, codeResendRequester
    ))

    override fun setPassword(callback: StateCallback<SetPassword>, error: AbstractProcessState.Error?) {
        val delegate = enterNewPasswordDelegate
        enterNewPasswordDelegate = null
        val toNewPassword = object : StateCallback<EnterNewPassword> {
            override fun requestNext(data: EnterNewPassword) =
                acceptScreenState(PasswordChangeScreenState.SetPasswordState(callback, null))
        }
        // A step the delegate did not take shows the new password's page with the step's error,
        // unless the delegate has reported it already.
        if (delegate == null) {
            acceptScreenState(PasswordChangeScreenState.SetPasswordState(callback, error))
        } else if (!delegate(toNewPassword, error)) {
            acceptScreenState(PasswordChangeScreenState.SetPasswordState(callback, null))
        }
    }

    private fun acceptScreenState(state: PasswordChangeScreenState) {
        // The status is cleared first, so the new step never sees the previous step's status.
        _rxStatusState.accept(None)
        _rxScreenState.accept(state)
    }

    private fun acceptStatusState(state: PasswordChangeStatusState) {
        _rxStatusState.accept(state.toOptional())
    }
}
