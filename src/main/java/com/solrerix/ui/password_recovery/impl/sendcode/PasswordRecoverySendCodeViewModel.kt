/*
 * Drives the code-entry step of recovery. The process state is narrowed to the waiting-for-code
 * state, and the required code length and the resend option are derived from it; the header is
 * built once from the saved recovery type and login. The view reports the typed length through
 * updateInsertedCodeLength, and that length gates the submit button. Sending and resending both
 * wrap the use case call in the blocking dialog, turn a thrown exception into an error result and
 * pass the result to handleProcessResult. After the base handling, handleProcessResult shows a
 * wrong-code error itself, and closing that error's dialog emits clearCodeEvent.
 */
package com.solrerix.ui.password_recovery.impl.sendcode

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.Some
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessErrorEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessStateUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetResendCountdownUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedLoginUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedRecoveryTypeUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryResendCodeUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoverySendCodeUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import com.solrerix.domain.password_recovery.model.ResendCountdown
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.common.ui.BasePasswordRecoveryViewModel
import com.solrerix.ui.password_recovery.impl.common.ui.mapper.PasswordRecoveryEventMapper
import com.solrerix.ui.password_recovery.widget.sendcode.ResendTimerVO
import com.solrerix.ui.password_recovery.widget.sendcode.SendCodeHeaderVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

/**
 * The code step of password recovery V2: the code has as many digits as the process asks for,
 * can be sent once complete, and can be asked for again when the resend countdown is over (not
 * at all once the process has no resends left). A wrong code is shown here (the host leaves it to
 * this step); closing its dialog clears the code for another try.
 */
internal class PasswordRecoverySendCodeViewModel(
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
    registrationPromoUC: IRegistrationPromoUC,
    cancelProcessUC: IPasswordRecoveryCancelProcessUC,
    analyticsController: IAnalyticsController,
    clearExistingProcessUC: IPasswordRecoveryClearExistingProcessUC,
    getProcessStateUC: IPasswordRecoveryGetProcessStateUC,
    getResendCountdownUC: IPasswordRecoveryGetResendCountdownUC,
    private val getProcessErrorEventUC: IPasswordRecoveryGetProcessErrorEventUC,
    private val sendCodeUC: IPasswordRecoverySendCodeUC,
    private val resendCodeUC: IPasswordRecoveryResendCodeUC,
    private val getSavedLoginUC: IPasswordRecoveryGetSavedLoginUC,
    private val getSavedRecoveryTypeUC: IPasswordRecoveryGetSavedRecoveryTypeUC,
    private val eventMapper: PasswordRecoveryEventMapper,
    footerVMDelegate: IFooterVMDelegate,
) : BasePasswordRecoveryViewModel(
    savedStateHandle = savedStateHandle,
    router = router,
    scopes = scopes,
    sendScreenViewEventUC = sendScreenViewEventUC,
    clearExistingProcessUC = clearExistingProcessUC,
    cancelProcessUC = cancelProcessUC,
    analyticsController = analyticsController,
    registrationPromoUC = registrationPromoUC
), IPasswordRecoverySendCodeViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * Only emissions made while the process waits for a code pass through; in other states every
     * flow built on this stays silent rather than emitting defaults.
     */
    private val waitingState: Flow<PasswordRecoveryProcessState.WaitForSmsCode> =
        getProcessStateUC().filterIsInstance()

    /**
     * Emits only when the length changes: states with lengths 6, 6, 4 give 6 then 4.
     */
    override val requiredCodeLength: Flow<Int> = waitingState.map { it.codeLength }.distinctUntilChanged()

    /**
     * combine emits nothing until both the countdown and a waiting state have each emitted once.
     */
    override val resendTimerState: Flow<ResendTimerVO> =
        combine(getResendCountdownUC(), waitingState) { countdown, state ->
            when {
                // Exhausted attempts take precedence over any countdown: with 0 attempts left and
                // 30 still counting down, Unavailable is shown.
                state.resendSmsRemainingAttempts <= 0 -> ResendTimerVO.Unavailable(RESEND_ID)
                // The remaining value fills the format string; any countdown that is not a
                // Remainder makes resend ready.
                countdown is ResendCountdown.Remainder -> ResendTimerVO.Countdown(
                    RESEND_ID,
                    IStringVO.Resource(R.string.password_recovery_send_code_label_resend_countdown_format, countdown.value)
                )
                else -> ResendTimerVO.Ready(RESEND_ID, IStringVO.Resource(R.string.password_recovery_send_code_action_resend))
            }
        }.distinctUntilChanged()

    /**
     * A cold flow that emits one header per collector, running both use cases each time it is
     * collected; a null saved login gives the header a null login.
     */
    override val headerState: Flow<SendCodeHeaderVO> = flow {
        // A when used as an expression must be exhaustive, so a new recovery type will not compile
        // until it has a title here.
        val title = when (getSavedRecoveryTypeUC()) {
            PasswordRecoveryType.PHONE -> R.string.password_recovery_send_code_title_phone
            PasswordRecoveryType.EMAIL -> R.string.password_recovery_send_code_title_email
        }
        emit(SendCodeHeaderVO(HEADER_ID, IStringVO.Resource(title), getSavedLoginUC()?.asVO()))
    }

    /**
     * Starts at 0, so the submit button stays disabled until the view reports a typed length.
     */
    private val insertedCodeLength = MutableStateFlow(0)

    /**
     * An unbuffered channel: each clear goes to a single collector, and the sender suspends until
     * the view receives it.
     */
    private val _clearCodeEvent = Channel<Unit>()
    override val clearCodeEvent: Flow<Unit> = _clearCodeEvent.receiveAsFlow()

    /**
     * True only for a full code: with 6 required, 6 typed gives true and 5 gives false. A required
     * length of 0 keeps it false even when nothing is typed.
     */
    override fun isSubmitButtonEnabled(): Flow<Boolean> =
        combine(insertedCodeLength, requiredCodeLength) { inserted, required -> required > 0 && inserted == required }
            .distinctUntilChanged()

    override fun updateInsertedCodeLength(codeLength: Int) {
        insertedCodeLength.value = codeLength
    }

    /**
     * Both the auto-submit on a full code and the button go through sendCode.
     */
    override fun onCodeEntered(code: String) = sendCode(code)

    override fun onSubmitButtonClick(code: String) = sendCode(code)

    override fun onResendCodeClick() {
        launch {
            _isShowingBlockingProcessDialog.send(true)
            // A thrown exception is logged and turned into an error result, so the dialog is still
            // closed and the failure goes through the same handling as a server error.
            val result = try {
                resendCodeUC()
            } catch (e: Throwable) {
                Timber.e(e)
                FResult.Error(IError.CommonError(e))
            }
            _isShowingBlockingProcessDialog.send(false)
            handleProcessResult(result)
        }
    }

    /**
     * Clearing the field lets the user type the code again after a rejection.
     */
    override fun onWrongCodeErrorDialogDismiss() {
        launch { _clearCodeEvent.send(Unit) }
    }

    /**
     * Shows the dialog, calls the use case, hides the dialog, then handles the result, so the
     * dialog is gone before handleProcessResult sends any event.
     */
    private fun sendCode(code: String) {
        launch {
            _isShowingBlockingProcessDialog.send(true)
            val result = try {
                sendCodeUC(code)
            } catch (e: Throwable) {
                Timber.e(e)
                FResult.Error(IError.CommonError(e))
            }
            _isShowingBlockingProcessDialog.send(false)
            handleProcessResult(result)
        }
    }

    /** A code the server did not take is shown here with the attempts left. */
    override suspend fun handleProcessResult(processResult: FResult<PasswordRecoveryProcessState>) {
        // Base handling runs first; only a successful call goes on to the wrong-code check.
        super.handleProcessResult(processResult)
        if (processResult !is FResult.Success) return
        // Takes just the first emission after the call returns and does not keep watching for
        // later events.
        val event = getProcessErrorEventUC().first()
        // Only a wrong-code process error is shown here; the host leaves that code out of
        // STEP_ERROR_CODES filtering, so this step is the only place it appears, and every other
        // event stays with the host.
        if (event is Some && event.value.let {
                it is PasswordRecoveryErrorEvent.ProcessError && it.errorCode == PasswordRecoveryErrorEvent.ERROR_CODE_WRONG_CODE
            }
        ) {
            _passwordRecoveryUIEvent.send(eventMapper.map(event.value))
        }
    }

    private companion object {
        /**
         * Fixed identifiers let the view tell the resend and header items apart across emissions.
         */
        const val RESEND_ID = "ResendTimerVO"
        const val HEADER_ID = "SendCodeHeaderVO"
    }
}
