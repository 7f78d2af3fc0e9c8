/*
 * Backs the new password page. It holds one validated text field, and on submit it wraps the
 * field's text in SetPassword for the shared orchestrator, which drives the process. Cancelling
 * also goes to the orchestrator. Footer calls go to the injected delegate, and the page's view
 * state is the orchestrator's states that carry this page's tag.
 */
package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.domain.data.SetPassword
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeEnterNewPasswordPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView

/** The new password page: the password is checked as the rules say and sent as the process's SetPassword. */
class PasswordChangeEnterNewPasswordViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IPasswordChangeOrchestratorViewModel,
    footerVMDelegate: IFooterVMDelegate,
    payload: PasswordChangeEnterNewPasswordPayload
) : BasePasswordChangeViewModel<PasswordChangeViewState.EnterNewPasswordState>(scopeProvider, schedulerProvider, orchestrator),
    IPasswordChangeEnterNewPasswordViewModel,
    IFooterVMDelegate by footerVMDelegate {

    init {
        // Kotlin runs this block before the properties below are set, so viewStateTag and the
        // field are still unset here.
        setScreen(payload.screenName)
    }

    /**
     * The base class reads this tag lazily, because the tag is still unset while the base
     * constructor runs.
     */
    override val viewStateTag: String = PasswordChangeViewState.TAG_ENTER_NEW_PASSWORD

    /**
     * Validated by VerificationUtils.validateNewPassword; it is the only field listed for
     * validation.
     */
    override val newPasswordField = BackendTextView(VerificationUtils::validateNewPassword, true, true)

    override val fieldsForValidation: Array<IBackendView> = arrayOf(newPasswordField)

    /**
     * Left empty: this page takes nothing from its view state.
     */
    override fun updateState(state: PasswordChangeViewState.EnterNewPasswordState) {}

    override fun submit() {
        // The field's text is read when submit is called and passed on as a String.
        orchestrator.acceptSetPassword(SetPassword(newPasswordField.textString.toString()))
    }

    override fun cancelProcess() {
        orchestrator.cancelProcess()
    }
}
