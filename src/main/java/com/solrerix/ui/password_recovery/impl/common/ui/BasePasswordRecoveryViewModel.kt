/*
 * Shared view-model logic for password recovery screens. It turns user actions (dismissing result
 * sheets, back, cancel, retry, timeout) into coroutines that clear or cancel the recovery process,
 * and it reports process errors to the UI as one-off events. Two channels carry UI output, and the
 * UI collects them as flows. Subclasses pass process results to handleProcessResult, which sends
 * errors to handleProcessError and from there to server or common error handling. While a screen
 * is started, the registration promo is switched off, and it is switched back on in onStop.
 */
package com.solrerix.ui.password_recovery.impl.common.ui

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.mvvm.BaseViewModelV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

@Suppress("LeakingThis")
open class BasePasswordRecoveryViewModel(
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
    private val clearExistingProcessUC: IPasswordRecoveryClearExistingProcessUC,
    private val cancelProcessUC: IPasswordRecoveryCancelProcessUC,
    private val analyticsController: IAnalyticsController,
    private val registrationPromoUC: IRegistrationPromoUC
) : BaseViewModelV2(savedStateHandle, router, scopes, sendScreenViewEventUC), IBasePasswordRecoveryViewModel {

    /**
     * Rendezvous channel: send suspends until the UI collects, so a dialog toggle is delivered
     * once and never replayed to a later collector.
     */
    protected val _isShowingBlockingProcessDialog = Channel<Boolean>()
    override val isShowingBlockingProcessDialog: Flow<Boolean> = _isShowingBlockingProcessDialog.receiveAsFlow()

    protected val _passwordRecoveryUIEvent = Channel<PasswordRecoveryUIEvent>()
    /**
     * With receiveAsFlow, each event reaches only one collector, even if several collect the flow.
     */
    override val passwordRecoveryUIEvent: Flow<PasswordRecoveryUIEvent> = _passwordRecoveryUIEvent.receiveAsFlow()

    override fun onProcessCompleteBottomSheetDismiss() {
        launch {
            clearExistingProcessUC()
        }
    }

    override fun onProcessRejectedBottomSheetDismiss() {
        launch {
            clearExistingProcessUC()
        }
    }

    /**
     * Only emits CancelProcess to the UI and does not call cancelProcessUC, unlike the back button
     * and the bottom-sheet cancel and change-data buttons.
     */
    override fun onCancelButtonClick() {
        launch {
            _passwordRecoveryUIEvent.send(PasswordRecoveryUIEvent.CancelProcess)
        }
    }

    override fun onBackButtonClick() {
        cancelProcess()
    }

    override fun onBottomSheetCancelButtonClick() {
        cancelProcess()
    }

    override fun onBottomSheetChangeDataButtonClick() {
        cancelProcess()
    }

    override fun onBottomSheetRetryButtonClick() {
        launch {
            clearExistingProcessUC()
        }
    }

    /**
     * The click-stream event is sent before cancelProcessUC runs, so it is recorded even if
     * cancellation then fails.
     */
    private fun cancelProcess() {
        launch {
            sendCancelProcessClickStreamEvent()
            cancelProcessUC()
        }
    }

    private fun sendCancelProcessClickStreamEvent() {
        analyticsController.sendClickStreamEvent("restore_cancel")
    }

    override fun onProcessTimeout() {
        launch {
            clearExistingProcessUC()
        }
    }

    override fun onStart() {
        registrationPromoUC.setShouldShowPromo(false)
        super.onStart()
    }

    override fun onStop() {
        registrationPromoUC.setShouldShowPromo(true)
        super.onStop()
    }

    /**
     * Success is ignored at this level, and overriding subclasses decide how to react to the
     * process state; errors always take the handleProcessError path.
     */
    protected open suspend fun handleProcessResult(processResult: FResult<PasswordRecoveryProcessState>) {
        when (processResult) {
            is FResult.Success -> {
            }
            is FResult.Error -> {
                handleProcessError(processResult.data)
            }
        }
    }

    /**
     * Only ServerResponseError carries a code and message; every other error type gets the generic
     * title and the default message resource.
     */
    protected suspend fun handleProcessError(errorData: IError) {
        errorData.apply {
            when (this) {
                is IError.ServerResponseError -> {
                    handleServerResponseError(errorCode, errorMessage)
                }
                else -> {
                    handleCommonError()
                }
            }
        }
    }

    protected open suspend fun handleServerResponseError(errorCode: Int?, errorMessage: String?) {
        when (errorCode) {
            // Code 16 sends no event, so the UI shows nothing. For any other code, including null,
            // the server message is shown if non-null; for example, code 5 with a null message
            // yields the dialog title plus error_default_message.
            16 -> {
                // error code 16 is not reported to the user
            }
            else -> {
                _passwordRecoveryUIEvent.send(
                    PasswordRecoveryUIEvent.ProcessError.UnknownError(
                        IStringVO.Resource(R.string.password_recovery_dialog_error_title),
                        errorMessage?.asVO() ?: IStringVO.Resource(R.string.error_default_message)
                    )
                )
            }
        }
    }

    private suspend fun handleCommonError() {
        _passwordRecoveryUIEvent.send(
            PasswordRecoveryUIEvent.ProcessError.UnknownError(
                IStringVO.Resource(R.string.password_recovery_dialog_error_title),
                IStringVO.Resource(R.string.error_default_message)
            )
        )
    }
}
