/*
 * Handles the step where the user types a code sent to an email address. codeField holds the
 * digits and receives submit as a callback, and submit passes the entered text to the
 * orchestrator. Each SendCodeViewState rebuilds the field's CodeConfirmState: title with the
 * email, code length, remaining attempts and resend timer. At construction it listens for
 * WrongCodeError from the orchestrator and clears the entered code so the user can type it again.
 */
package com.meldalor.email.impl.fon.ui.viewmodel

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.ui.data.EmailFlowType
import com.meldalor.email.impl.fon.ui.data.EmailProcessError
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.BackendDigitalCode
import io.reactivex.rxkotlin.addTo

internal class EmailSendCodeViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IEmailOrchestratorViewModel,
    footerVMDelegate: IFooterVMDelegate
) : BaseEmailViewModel<EmailViewState.SendCodeViewState>(scopeProvider, schedulerProvider, orchestrator),
        IEmailSendCodeViewModel, IFooterVMDelegate by footerVMDelegate {

    override val viewStateTag: String = "sendCode"

    /**
     * ::submit is handed to the field as a callback, so submission can start from the field as
     * well as from the view.
     */
    override val codeField = BackendDigitalCode(
        VerificationUtils::validateCode,
        true,
        true,
        null,
        ::submit
    )

    override val fieldsForValidation = arrayOf<IBackendView>(codeField)

    init {
        setScreen(ScreenKind.EMAIL_SEND_CODE)
        // ofType drops every other non-terminal error, so only a wrong code clears the field.
        orchestrator.rxProcessNonTerminalError
                .ofType(EmailProcessError.WrongCodeError::class.java)
                .applyUiSchedulers()
                .subscribe { codeField.syncTextWithBackend("") }
                .addTo(scopesProvider.onClearDisposables)
    }

    override fun updateState(state: EmailViewState.SendCodeViewState) {
        // All three flow types currently give the same title resource, formatted with the email
        // from the state.
        val title = when(state.type) {
            EmailFlowType.ADD -> IStringVO.Resource(R.string.title_change_email_sent_2, state.email)
            EmailFlowType.CONFIRM -> IStringVO.Resource(R.string.title_change_email_sent_2, state.email)
            EmailFlowType.CHANGE -> IStringVO.Resource(R.string.title_change_email_sent_2, state.email)
        }
        codeField.setState(
            CodeConfirmState(
                title,
                null,
                null,
                null,
                state.codeLength ?: 6,
                state.sendCodeRemainingAttempts,
                state.resendCodeIntervalSeconds?.let {
                    CodeConfirmState.ResendInfo.PeriodicInSecond(it, System.currentTimeMillis())
                }
            )
        )
    }

    override fun submit() {
        orchestrator.acceptCode(code = codeField.text.toString())
    }

    /**
     * Cancels via the orchestrator, unlike the captcha step, which restarts the process instead.
     */
    override fun cancelProcess() {
        orchestrator.cancelProcess()
    }
}
