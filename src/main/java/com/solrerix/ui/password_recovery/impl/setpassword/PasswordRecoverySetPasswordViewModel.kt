/*
 * Backs the new-password step. The typed text is held in one state flow, and two flows derived
 * from it tell the screen whether to show the requirements error and whether to enable submit. A
 * click checks the password again, then calls the set-password use case with a blocking dialog
 * shown around the call. It passes the use case's result, or an error made from any thrown
 * exception, to the base class's result handling.
 */
package com.solrerix.ui.password_recovery.impl.setpassword

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryCancelProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryClearExistingProcessUC
import com.solrerix.domain.password_recovery.api.IPasswordRecoverySetPasswordUC
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.password_recovery.impl.common.ui.BasePasswordRecoveryViewModel
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The new-password step of password recovery V2. A password meets the requirements with at least
 * [MIN_PASSWORD_LENGTH] characters (the screen's requirements label); an empty field shows no
 * error yet but cannot be saved.
 */
internal class PasswordRecoverySetPasswordViewModel(
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
    registrationPromoUC: IRegistrationPromoUC,
    cancelProcessUC: IPasswordRecoveryCancelProcessUC,
    analyticsController: IAnalyticsController,
    clearExistingProcessUC: IPasswordRecoveryClearExistingProcessUC,
    private val setPasswordUC: IPasswordRecoverySetPasswordUC,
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
), IPasswordRecoverySetPasswordViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * Latest typed text. It starts empty, so the error stays hidden and submit stays disabled
     * until input arrives.
     */
    private val password = MutableStateFlow("")

    /**
     * Empty counts as valid so no error shows before typing: "" gives true, "abc" gives false and
     * "abcdef" gives true. distinctUntilChanged emits only when the verdict flips.
     */
    override fun isPasswordValid(): Flow<Boolean> =
        password.map { it.isEmpty() || meetsRequirements(it) }.distinctUntilChanged()

    override fun isSubmitButtonEnabled(): Flow<Boolean> =
        password.map { meetsRequirements(it) }.distinctUntilChanged()

    override fun onPasswordInputChanged(password: String) {
        this.password.value = password
    }

    override fun onSubmitButtonClick(password: String) {
        // Checks the password passed in, not the stored flow value. A short one returns without
        // calling the use case.
        if (!meetsRequirements(password)) return
        launch {
            _isShowingBlockingProcessDialog.send(true)
            val result = try {
                setPasswordUC(password)
            } catch (e: Throwable) {
                Timber.e(e)
                FResult.Error(IError.CommonError(e))
            }
            _isShowingBlockingProcessDialog.send(false)
            handleProcessResult(result)
        }
    }

    private fun meetsRequirements(password: String): Boolean = password.length >= MIN_PASSWORD_LENGTH

    private companion object {
        /**
         * Six, so "abcde" (5 characters) fails and "abcdef" (6) passes.
         */
        const val MIN_PASSWORD_LENGTH = 6
    }
}
