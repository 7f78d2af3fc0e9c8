/*
 * Runs the confirmation-code step of the deposit limits process. Each WaitForCodeViewState passed
 * to updateState reconfigures the digital code field and replaces the stored resend requester.
 * submit sends the typed code to the orchestrator, and the field's resend action reaches whichever
 * requester was stored last. WrongConfirmationCode errors from the orchestrator empty the field
 * until the scope's clear disposables are disposed.
 */
package com.meldalor.process.android.depositlimits.ui.viewmodel

import com.solrerix.ui.core.common.ext.asPhoneNumber
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.process.android.R
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessError
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState.WaitForCodeViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.BackendDigitalCode
import com.meldalor.process.depositlimits.DepositLimitsHandle
import io.reactivex.rxkotlin.addTo

class DepositLimitsWaitForCodeViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IDepositLimitsOrchestratorViewModel,
    appFeatures: IAppFeatures
) : BaseDepositLimitsViewModel<WaitForCodeViewState>(
    scopeProvider,
    schedulerProvider,
    orchestrator,
    appFeatures,
), IDepositLimitsWaitForCodeViewModel {

    override val viewStateTag: String = "waitForCode"

    /**
     * Input is checked with VerificationUtils.validateConfirmationCode, and the field's resend
     * action is wired to resendCode, so resending depends on what updateState has stored.
     */
    override val codeField: BackendDigitalCode =
        BackendDigitalCode(
            VerificationUtils::validateConfirmationCode,
            true,
            true,
            ::resendCode,
            null,
        )

    /**
     * The code field is the only view listed for validation, so its validator alone decides
     * whether the input passes.
     */
    override val fieldsForValidation: Array<IBackendView> = arrayOf<IBackendView>(codeField)

    /**
     * This stays null until the first updateState call, so a resend triggered before then does
     * nothing.
     */
    private var resendRequester: DepositLimitsHandle.ICodeResendRequester? = null

    init {
        // A wrong confirmation code clears the entered digits
        orchestrator
            .rxProcessNonTerminalError
            .ofType(DepositLimitsProcessError.WrongConfirmationCode::class.java)
            .applyUiSchedulers()
            .subscribe {
                codeField.syncTextWithBackend("")
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun updateState(state: WaitForCodeViewState) {
        resendRequester = state.resendRequester

        // When confirmationCodeInfo is null, the field falls back to six digits, no
        // remaining-attempts count and a resend delay of 0. The resend interval is narrowed from
        // Long with toInt, so 30000 ms becomes 30000. startedAtMillis is stamped with the current
        // time on every state update.
        codeField.setState(
            CodeConfirmState(
                primaryNotice,
                secondaryNotice,
                null,
                null,
                state.confirmationCodeInfo?.codeLength ?: 6,
                state.confirmationCodeInfo?.resendCodeRemainingAttemptsCount,
                CodeConfirmState.ResendInfo.PeriodicInMilliseconds(
                    delayMillis = state.confirmationCodeInfo?.getResendIntervalMillis()?.toInt() ?: 0,
                    startedAtMillis = System.currentTimeMillis(),
                )
            )
        )
    }

    private val primaryNotice: IStringVO
        get() = IStringVO.Resource(R.string.deposit_limits_confirmation_required)

    /**
     * This is evaluated on each access. It shows the current view state's phone number, formatted
     * with asPhoneNumber, or an empty string when there is no view state or no phone number.
     */
    private val secondaryNotice: IStringVO
        get() = IStringVO.Plain(
            viewState.value?.phoneNumber
                ?.asPhoneNumber() ?: ""
        )

    /**
     * The raw field text is sent without any check here. A wrong code comes back through
     * rxProcessNonTerminalError, and the subscription in init clears the field.
     */
    override fun submit() {
        orchestrator.acceptCode(codeField.text.toString())
    }

    override fun cancelProcess() {
        orchestrator.cancelProcess()
    }

    private fun resendCode() {
        resendRequester?.resendCode()
    }
}
