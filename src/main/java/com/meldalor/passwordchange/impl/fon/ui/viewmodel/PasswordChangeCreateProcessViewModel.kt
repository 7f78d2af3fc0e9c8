/*
 * Backs the screen that starts a password change by asking for the current password. The old and
 * new password fields are bound here, but only the old one gates the form and only its text is
 * sent to the orchestrator. The orchestrator also supplies whether the change is mandatory, and it
 * receives logout requests. The view must call subscribeToFieldsValidation for isValidForm to
 * update.
 */
package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.domain.data.CreateProcess
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeCreateProcessPayload
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.createCompositeIsValidObservable
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView
import io.reactivex.rxkotlin.addTo

class PasswordChangeCreateProcessViewModel(
        scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        orchestrator: IPasswordChangeOrchestratorViewModel,
        payload: PasswordChangeCreateProcessPayload,
        footerVMDelegate: IFooterVMDelegate
) : BasePasswordChangeViewModel<PasswordChangeViewState.CreateProcessViewState>(scopeProvider, schedulerProvider, orchestrator),
        IPasswordChangeCreateProcessViewModel,
        IFooterVMDelegate by footerVMDelegate {

    init {
        setScreen(payload.screenName)
    }

    /**
     * Never reset, so a repeat call adds no second subscription; the first one lasts until
     * onClearDisposables is cleared.
     */
    private var isSubscribedOnFieldsValidation = false

    override val viewStateTag: String = "createProcess"

    /**
     * Read once from the orchestrator at construction, so the view observes the orchestrator's own
     * LiveData.
     */
    private val isMandatoryChange: LiveData<Boolean> = orchestrator.isMandatoryChange

    override val oldPasswordField = BackendTextView(
        VerificationUtils::validateOldPassword,
        true,
        true
    )

    override val newPasswordField = BackendTextView(
        VerificationUtils::validateNewPassword,
        true,
        true
    )

    // Only the old password is checked before submitting the form
    override val fieldsForValidation: Array<IBackendView> = arrayOf(
        oldPasswordField
    )

    override fun isMandatoryChange(): LiveData<Boolean> = isMandatoryChange

    override fun subscribeToFieldsValidation() {
        if (!isSubscribedOnFieldsValidation) {
            // Combines the validity of every field in fieldsForValidation, here just the old
            // password, and writes each result to isValidForm on the UI scheduler.
            createCompositeIsValidObservable(*fieldsForValidation)
                .applyUiSchedulers()
                .subscribe { isValidForm.value = it }
                .addTo(scopesProvider.onClearDisposables)
            isSubscribedOnFieldsValidation = true
        }
    }

    /**
     * Does nothing: this screen takes no data from incoming view states.
     */
    override fun updateState(state: PasswordChangeViewState.CreateProcessViewState) {}

    override fun submit() {
        // Wraps the old password field's current text in CreateProcess and hands it to the
        // orchestrator.
        orchestrator.acceptCreateProcess(
            CreateProcess(oldPasswordField.text.toString())
        )
    }

    override fun logout() {
        orchestrator.logout()
    }
}
