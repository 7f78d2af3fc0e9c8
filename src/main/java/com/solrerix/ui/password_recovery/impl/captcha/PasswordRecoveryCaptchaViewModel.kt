/*
 * Drives the captcha step of password recovery. When the UI reports a solved captcha, it shows a
 * blocking dialog, runs the create-process use case, hides the dialog and passes the outcome to
 * the base class's result handling. Thrown failures are logged and sent to the base error handling
 * instead. One server error code is turned into a captcha refresh event, and closing the captcha
 * acts like pressing back.
 */
package com.solrerix.ui.password_recovery.impl.captcha

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.IError
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCreateProcessWithCaptchaUC
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.password_recovery.impl.common.ui.BasePasswordRecoveryViewModel
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

class PasswordRecoveryCaptchaViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
    registrationPromoUC: IRegistrationPromoUC,
    cancelProcessUC: IPasswordRecoveryCancelProcessUC,
    analyticsController: IAnalyticsController,
    clearExistingProcessUC: IPasswordRecoveryClearExistingProcessUC,
    private val createProcessWithCaptchaUC: IPasswordRecoveryCreateProcessWithCaptchaUC
) : BasePasswordRecoveryViewModel(
    savedStateHandle = savedStateHandle,
    router = router,
    scopes = scopes,
    sendScreenViewEventUC = sendScreenViewEventUC,
    clearExistingProcessUC = clearExistingProcessUC,
    cancelProcessUC = cancelProcessUC,
    analyticsController = analyticsController,
    registrationPromoUC = registrationPromoUC
), IPasswordRecoveryCaptchaViewModel {
    // A rendezvous channel, so each send suspends until a collector takes the event.
    private val _captchaRefreshEvent = Channel<Unit>()

    // Each refresh event goes to a single collector; with no collector, the sending coroutine
    // waits.
    override val captchaRefreshEvent: Flow<Unit> = _captchaRefreshEvent.receiveAsFlow()

    override fun onCaptchaResolved(captcha: JsonObject) {
        launch {
            _isShowingBlockingProcessDialog.send(true)

            try {
                val result = createProcessWithCaptchaUC(captcha)

                // The dialog is hidden before the result is handled, so any navigation or error
                // display happens after it closes.
                _isShowingBlockingProcessDialog.send(false)

                handleProcessResult(result)
            } catch (e: Throwable) {
                Timber.e(e)
                // The dialog is also hidden on failure, so it does not stay on screen after an
                // exception.
                _isShowingBlockingProcessDialog.send(false)
                handleProcessError(IError.CommonError(e))
            }
        }
    }

    // Closing the captcha uses the base back handling, so it leaves the step the same way as
    // pressing back.
    override fun onCaptchaClosed() = onBackButtonClick()

    override suspend fun handleServerResponseError(errorCode: Int?, errorMessage: String?) {
        when (errorCode) {
            // Captcha rejected by the server: request a fresh one
            19 -> _captchaRefreshEvent.send(Unit)
            else -> super.handleServerResponseError(errorCode, errorMessage)
        }
    }
}
