package com.solrerix.ui.password_recovery.impl.main

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Some
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessErrorEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetProcessStateUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryUpdateProcessStateUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIDestination
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent
import com.solrerix.ui.password_recovery.impl.common.ui.BasePasswordRecoveryViewModel
import com.solrerix.ui.password_recovery.impl.common.ui.mapper.PasswordRecoveryEventMapper
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull

/**
 * The host of password recovery V2. The step shown follows the state of the process: the contact
 * form before a process exists, the captcha when the server asks for one, the code, then the new
 * password; a completed process reports completion. A process still being processed is asked for
 * again until it moves on. The process's own events (rejections, errors of a step, an expired
 * process) are shown here, except those a step shows itself (a wrong code) and the captcha
 * request, which is a step of its own; a failed call is reported by the step that made it.
 */
internal class PasswordRecoveryMainViewModel(
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
    registrationPromoUC: IRegistrationPromoUC,
    cancelProcessUC: IPasswordRecoveryCancelProcessUC,
    analyticsController: IAnalyticsController,
    clearExistingProcessUC: IPasswordRecoveryClearExistingProcessUC,
    private val getProcessStateUC: IPasswordRecoveryGetProcessStateUC,
    private val getProcessErrorEventUC: IPasswordRecoveryGetProcessErrorEventUC,
    private val updateProcessStateUC: IPasswordRecoveryUpdateProcessStateUC,
    private val eventMapper: PasswordRecoveryEventMapper,
) : BasePasswordRecoveryViewModel(
    savedStateHandle = savedStateHandle,
    router = router,
    scopes = scopes,
    sendScreenViewEventUC = sendScreenViewEventUC,
    clearExistingProcessUC = clearExistingProcessUC,
    cancelProcessUC = cancelProcessUC,
    analyticsController = analyticsController,
    registrationPromoUC = registrationPromoUC
), IPasswordRecoveryMainViewModel {

    override val navigationEvent: Flow<PasswordRecoveryUIDestination> =
        getProcessStateUC()
            .mapNotNull { state ->
                when (state) {
                    PasswordRecoveryProcessState.Initial -> PasswordRecoveryUIDestination.CreateProcess
                    PasswordRecoveryProcessState.WaitForCaptcha -> PasswordRecoveryUIDestination.Captcha
                    is PasswordRecoveryProcessState.WaitForSmsCode -> PasswordRecoveryUIDestination.SendCode
                    is PasswordRecoveryProcessState.WaitForPassword -> PasswordRecoveryUIDestination.SetPassword
                    is PasswordRecoveryProcessState.Processing,
                    is PasswordRecoveryProcessState.Completed -> null
                }
            }
            .distinctUntilChanged()

    init {
        watchCompletion()
        watchProcessing()
        watchProcessEvents()
    }

    private fun watchCompletion() {
        launch {
            getProcessStateUC()
                .filterIsInstance<PasswordRecoveryProcessState.Completed>()
                .distinctUntilChanged()
                .collect { _passwordRecoveryUIEvent.send(PasswordRecoveryUIEvent.CompleteProcess) }
        }
    }

    /** While the server processes a step, the blocking dialog shows and the state is asked for again. */
    private fun watchProcessing() {
        launch {
            getProcessStateUC()
                .filterIsInstance<PasswordRecoveryProcessState.Processing>()
                .distinctUntilChanged()
                .collect {
                    _isShowingBlockingProcessDialog.send(true)
                    delay(PROCESSING_POLL_INTERVAL_MILLIS)
                    val result = updateProcessStateUC()
                    _isShowingBlockingProcessDialog.send(false)
                    reportFailure(result)
                }
        }
    }

    private fun watchProcessEvents() {
        launch {
            getProcessErrorEventUC()
                .distinctUntilChanged()
                .collect { event ->
                    if (event !is Some) return@collect
                    if (!isShownByHost(event.value)) return@collect
                    _passwordRecoveryUIEvent.send(eventMapper.map(event.value))
                }
        }
    }

    private suspend fun reportFailure(result: FResult<Unit>) {
        if (result is FResult.Error) handleProcessError(result.data)
    }

    private fun isShownByHost(event: PasswordRecoveryErrorEvent): Boolean = when (event) {
        is PasswordRecoveryErrorEvent.Rejected -> true
        is PasswordRecoveryErrorEvent.ProcessError -> event.errorCode !in STEP_ERROR_CODES
        is PasswordRecoveryErrorEvent.CommonError ->
            event.errorCode == PasswordRecoveryErrorEvent.ERROR_CODE_INVALID_OBJECT_ID
    }

    private companion object {
        const val PROCESSING_POLL_INTERVAL_MILLIS = 1000L

        /** Errors that the step screens handle themselves. */
        val STEP_ERROR_CODES = setOf(
            PasswordRecoveryErrorEvent.ERROR_CODE_WRONG_CODE,
            PasswordRecoveryErrorEvent.ERROR_CODE_CAPTCHA_REQUIRED,
            PasswordRecoveryErrorEvent.ERROR_CODE_INVALID_CAPTCHA,
        )
    }
}
