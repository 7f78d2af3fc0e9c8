/*
 * Runs the code page of the recovery. updateState stores the handle's resend requester and the
 * recovery type from the host's state, then rebuilds the code field's display from them. The field
 * itself calls back into resendCode and submit. A WrongConfirmationCode error from the host
 * empties the field, and cancelling is passed to the host.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel

import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.commons.domain.handle.PasswordRecoveryHandle
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessError
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.commons.ui.view.data.RecoveryType
import com.meldalor.passwordrecovery.impl.fon.R
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.BackendDigitalCode
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.rxkotlin.addTo
import java.util.Locale

/**
 * The code page of the password recovery: the code's length, where it went and when it can be sent
 * again come from the host's state; a whole code sends itself; a wrong one clears the field.
 */
class PasswordRecoverySendCodeViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IPasswordRecoveryOrchestratorViewModel,
    private val analyticsController: IAnalyticsController,
    footerVMDelegate: IFooterVMDelegate
) : BasePasswordRecoveryViewModel<PasswordRecoveryViewState.SendCodeViewState>(scopeProvider, schedulerProvider, orchestrator),
    IPasswordRecoverySendCodeViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Marks the screen before subscribing. The subscription is disposed through onClearDisposables
     * when the view model is cleared.
     */
    init {
        setScreen(ScreenKind.PASSWORD_RECOVERY_SEND_CODE)
        // Only wrong code errors pass the filter, and each one empties the field so a new code can
        // be typed. Other non-terminal errors leave the field untouched.
        orchestrator.rxProcessNonTerminalError
            .ofType(PasswordRecoveryProcessError.WrongConfirmationCode::class.java)
            .applyUiSchedulers()
            .subscribe { codeField.syncTextWithBackend("") }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Both stay null until the first updateState, and until then resendCode does nothing at all.
     */
    private var resendRequester: PasswordRecoveryHandle.ICodeResendRequester? = null
    private var recoveryType: RecoveryType? = null

    /**
     * Only host states with this tag reach this page.
     */
    override val viewStateTag: String = PasswordRecoveryViewState.TAG_SEND_SMS_CODE

    /**
     * The field calls resendCode when a new code is asked for and submit when the code is sent, so
     * both actions pass through this view model.
     */
    override val codeField = BackendDigitalCode(VerificationUtils::validateCode, true, true, ::resendCode, ::submit)

    /**
     * Only the code field is listed for validation.
     */
    override val fieldsForValidation: Array<IBackendView> = arrayOf(codeField)

    /**
     * The analytics event is sent before the request, and only once a type is known.
     */
    private fun resendCode() {
        recoveryType?.let {
            analyticsController.sendClickStreamEvent("restore_resend_code", mapOf("type" to it.name.lowercase(Locale.ROOT)))
        }
        // Safe call: with no state seen yet, nothing is requested.
        resendRequester?.resendCode()
    }

    /**
     * Runs for each new state, so the latest requester and type are the ones used.
     */
    override fun updateState(state: PasswordRecoveryViewState.SendCodeViewState) {
        resendRequester = state.resendRequester
        recoveryType = state.recoveryType
        // PHONE shows the phone-sent title with the phone number, and EMAIL shows the e-mail-sent
        // title with the address.
        val (title, contact) = when (state.recoveryType) {
            RecoveryType.PHONE -> R.string.title_code_was_sent_to_phone to state.phone
            RecoveryType.EMAIL -> R.string.title_code_was_sent_to_email to state.email
        }
        // A null or empty contact gives no subtitle, and a null code length becomes 6. The resend
        // timer is counted from the current time, so each new state, such as one after a resend,
        // restarts it. For example, an interval of 60 makes a resend possible again after 60
        // seconds.
        codeField.setState(
            CodeConfirmState(
                IStringVO.Resource(title),
                contact?.takeIf { it.isNotEmpty() }?.let { IStringVO.Plain(it) },
                null,
                null,
                state.codeLength ?: 6,
                state.resendSmsRemainingAttempts,
                CodeConfirmState.ResendInfo.PeriodicInSecond(state.resendSmsIntervalSeconds, System.currentTimeMillis())
            )
        )
    }

    /**
     * Sends the field's text as it stands. Any check is left to the field's validator and the
     * server.
     */
    override fun submit() {
        orchestrator.acceptCode(codeField.text.toString())
    }

    override fun cancelProcess() {
        orchestrator.cancelProcess()
    }
}
