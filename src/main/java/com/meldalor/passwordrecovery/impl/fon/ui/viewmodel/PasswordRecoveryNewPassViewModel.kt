/*
 * Drives the step where the user sets a new password. It registers the new-password screen kind on
 * construction and validates its single password field with VerificationUtils.verifyPassword. On
 * submit, the field's text goes to the orchestrator's setPassword, and the password field is the
 * only entry in the validation list.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView

class PasswordRecoveryNewPassViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IPasswordRecoveryOrchestratorViewModel,
    private val footerVMDelegate: IFooterVMDelegate
) :
    BasePasswordRecoveryViewModel<PasswordRecoveryViewState.SetPasswordViewState>(scopeProvider, schedulerProvider, orchestrator), IPasswordRecoveryNewPassViewModel,
    IFooterVMDelegate by footerVMDelegate {
    override val viewStateTag: String = "setPassword"

    init {
        setScreen(ScreenKind.PASSWORD_RECOVERY_NEW_PASSWORD)
    }

    override val passwordField: BackendTextView =
        BackendTextView(VerificationUtils::verifyPassword, true, true)

    override fun submit() {
        // The text is passed unchanged, with no trimming or other transformation.
        orchestrator.setPassword(passwordField.text.toString())
    }

    override val fieldsForValidation: Array<IBackendView> = arrayOf(
        passwordField
    )
}
