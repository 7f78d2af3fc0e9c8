/*
 * Drives the email entry step for the add, confirm and change flows. updateState is called with
 * each CreateProcessViewState and picks, by flow type, whether the current-email field shows,
 * whether the email field is prefilled and which information text appears. acceptCreateProcess
 * sends the typed email to the shared orchestrator. subscribeToFieldsValidation must be called for
 * isValidForm to follow the email field's validity, and it subscribes only once per instance.
 */
package com.meldalor.email.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.ui.data.EmailFlowType
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.createCompositeIsValidObservable
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView
import io.reactivex.rxkotlin.addTo

internal class EmailCreateProcessViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IEmailOrchestratorViewModel,
    footerVMDelegate: IFooterVMDelegate
) : BaseEmailViewModel<EmailViewState.CreateProcessViewState>(scopeProvider, schedulerProvider, orchestrator),
        IEmailCreateProcessViewModel, IFooterVMDelegate by footerVMDelegate {

    init {
        // Runs at construction, so the screen kind is set before any state arrives.
        setScreen(ScreenKind.EMAIL)
    }

    override val viewStateTag: String = "createProcess"

    /**
     * Hidden by default and shown only in the CHANGE flow when a non-blank current email exists;
     * it is not in fieldsForValidation, so it never affects form validity.
     */
    override val currentEmailField = BackendTextView(
        validate = VerificationUtils::validateEmail,
        isMandatoryByDefault = true,
        isVisibleByDefault = false
    )

    override val emailField = BackendTextView(
        validate = VerificationUtils::validateEmail,
        isMandatoryByDefault = true,
        isVisibleByDefault = true
    )

    /**
     * Starts empty; only the CONFIRM flow sets a message, and ADD and CHANGE clear it.
     */
    override val information = MutableLiveData<Optional<IStringVO>>(None)

    override fun updateState(state: EmailViewState.CreateProcessViewState) {
        when (state.type) {
            EmailFlowType.ADD -> {
                currentEmailField.setIsVisible(false)
                // postValue applies the value on the main thread later, so an observer sees it
                // after this call returns.
                information.postValue(None)
            }
            EmailFlowType.CONFIRM -> {
                currentEmailField.setIsVisible(false)
                // Prefills the editable field with the current email, or empty text when the state
                // has none.
                emailField.syncTextWithBackend(state.currentEmail ?: "")
                information.postValue(IStringVO.Resource(R.string.email_change_info).toOptional())
            }
            EmailFlowType.CHANGE -> {
                // Null, empty and whitespace-only emails all count as unavailable and hide the
                // field.
                val isCurrentEmailAvailable = !state.currentEmail.isNullOrBlank()
                if (!isCurrentEmailAvailable) {
                    currentEmailField.setIsVisible(false)
                } else {
                    currentEmailField.syncTextWithBackend(state.currentEmail ?: "")
                    currentEmailField.setIsVisible(true)
                }
                information.postValue(None)
            }
        }
    }

    override fun acceptCreateProcess() {
        orchestrator.acceptCreateProcess(emailField.text.toString())
    }

    /**
     * Only the editable email field decides whether the form is valid.
     */
    override val fieldsForValidation = arrayOf<IBackendView>(emailField)
    private var isSubscribedOnFieldsValidation: Boolean = false

    override fun subscribeToFieldsValidation() {
        // Repeated calls return early; without this guard each call would add another subscription
        // to onClearDisposables and write isValidForm several times per change.
        if (isSubscribedOnFieldsValidation) return
        createCompositeIsValidObservable(*fieldsForValidation)
            .applyUiSchedulers()
            .subscribe { isValid -> isValidForm.value = isValid }
            .addTo(scopesProvider.onClearDisposables)
        // Set only after the subscription is registered, so the first call always subscribes.
        isSubscribedOnFieldsValidation = true
    }
}
