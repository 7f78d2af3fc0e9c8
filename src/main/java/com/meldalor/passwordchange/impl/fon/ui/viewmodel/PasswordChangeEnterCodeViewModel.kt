/*
 * Backs the confirmation-code step of a password change. It tells the user where the code was
 * sent, how many digits to expect and when a resend is allowed, and it forwards the entered code,
 * a change of auth method or a cancel to the orchestrator. updateState must run for each new
 * EnterCodeViewState, since it stores the resend requester and rebuilds the code field's state.
 * Until the first state arrives, resendCode does nothing. A wrong-code error from the orchestrator
 * empties the code field.
 */
package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.domain.data.EnterCode
import com.meldalor.passwordchange.commons.domain.data.SetAuthMethod
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.R
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.BackendDigitalCode
import io.reactivex.rxkotlin.addTo

class PasswordChangeEnterCodeViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IPasswordChangeOrchestratorViewModel,
    footerVMDelegate: IFooterVMDelegate
) : BasePasswordChangeViewModel<PasswordChangeViewState.EnterCodeViewState>(scopeProvider, schedulerProvider, orchestrator),
        IPasswordChangeEnterCodeViewModel,
        IFooterVMDelegate by footerVMDelegate {

    init {
        setScreen(ScreenKind.PASSWORD_CHANGE_ENTER_CODE)

        // A wrong code clears the entered digits
        orchestrator
            .rxProcessNonTerminalError
            .ofType(PasswordChangeProcessError.WrongConfirmationCode::class.java)
            .applyUiSchedulers()
            .subscribe {
                codeField.syncTextWithBackend("")
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Replaced on every updateState call; while it is null, resendCode has no effect.
     */
    private var resendRequester: PasswordChangeHandle.ICodeResendRequester? = null

    override val viewStateTag: String = "enterCode"

    /**
     * resendCode and submit are passed as callbacks, so the code widget can trigger a resend or a
     * submit on its own.
     */
    override val codeField: BackendDigitalCode = BackendDigitalCode(
        VerificationUtils::validateCode,
        true,
        true,
        ::resendCode,
        ::submit
    )

    override val fieldsForValidation: Array<IBackendView> = arrayOf(
        codeField
    )

    fun resendCode() {
        resendRequester?.resendCode()
    }

    /**
     * Overwrites the stored requester even with null, so a state without one disables resending.
     */
    override fun updateState(state: PasswordChangeViewState.EnterCodeViewState) {
        resendRequester = state.resendRequester
        // Phone and email branches differ only in the title and show authMethodInfo as the
        // subtitle when it is not null or empty. Any other method gets a generic title and no
        // subtitle. In every branch a null authCode gives a 6-digit code, no remaining-attempts
        // count and no resend info.
        when(state.authMethod) {
            AuthMethod.PHONE -> {
                val resendInfo = extractResendInfo(state.authCode)
                codeField.setState(
                    CodeConfirmState(
                        IStringVO.Resource(R.string.title_code_was_sent_to_phone),
                        if (state.authMethodInfo.isNullOrEmpty()) null else IStringVO.Plain(state.authMethodInfo!!),
                        null,
                        null,
                        state.authCode?.codeLength ?: 6,
                        state.authCode?.resendCodeRemainingAttemptsCount,
                        resendInfo
                    )
                )
            }
            AuthMethod.EMAIL -> {
                val resendInfo = extractResendInfo(state.authCode)
                codeField.setState(
                    CodeConfirmState(
                        IStringVO.Resource(R.string.title_code_was_sent_to_email),
                        if (state.authMethodInfo.isNullOrEmpty()) null else IStringVO.Plain(state.authMethodInfo!!),
                        null,
                        null,
                        state.authCode?.codeLength ?: 6,
                        state.authCode?.resendCodeRemainingAttemptsCount,
                        resendInfo
                    )
                )
            }
            else -> {
                val resendInfo = extractResendInfo(state.authCode)
                codeField.setState(
                    CodeConfirmState(
                        IStringVO.Resource(R.string.sign_up_code_sent),
                        null,
                        null,
                        null,
                        state.authCode?.codeLength ?: 6,
                        state.authCode?.resendCodeRemainingAttemptsCount,
                        resendInfo
                    )
                )
            }
        }
    }

    /**
     * Pairs the resend interval with the current time in milliseconds, so the value is relative to
     * when updateState ran. For example, an interval of 60 applied at time T gives
     * PeriodicInSecond(60, T), while a null authCode or interval gives null.
     */
    private fun extractResendInfo(authCode: PasswordChangeHandle.ProcessState.AuthCode?): CodeConfirmState.ResendInfo? =
        authCode?.resendInterval?.let { CodeConfirmState.ResendInfo.PeriodicInSecond(it, System.currentTimeMillis()) }

    /**
     * Wraps the chosen method in SetAuthMethod for the orchestrator; no local state changes here.
     */
    override fun setAuthMethod(method: AuthMethod) {
        orchestrator.acceptSetAuthMethod(SetAuthMethod(method))
    }

    override fun submit() {
        // Reads the digits currently in codeField; reached both from the view and from the
        // callback given to codeField.
        orchestrator.acceptEnterCode(EnterCode(codeField.text.toString()))
    }

    override fun cancelProcess() {
        orchestrator.cancelProcess()
    }
}
