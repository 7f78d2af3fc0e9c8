/*
 * Drives the first password recovery screen, where the user enters a phone number or an email
 * address plus a captcha to start a recovery process. Selecting a recovery type changes which
 * contact field is visible and mandatory. submit reads the current type and passes exactly one
 * contact value, the captcha id and the captcha answer to the orchestrator. A captcha is fetched
 * whenever a view state arrives, and again after the orchestrator reports a wrong captcha. Phone
 * validity is set from outside through setPhoneNumberValid and is read by the phone field's
 * validator.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.ext.stripPhoneNumber
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessError
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.commons.ui.view.data.RecoveryType
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel
import com.meldalor.process.commons.domain.captcha.CaptchaFetcher
import com.meldalor.process.commons.fon.R
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.fon.ui.viewmodel.delegate.CaptchaDelegate
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.captcha.backend.BackendCaptcha
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.rxkotlin.addTo

class PasswordRecoveryCreateProcessViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    captchaFetcher: CaptchaFetcher,
    orchestrator: IPasswordRecoveryOrchestratorViewModel,
    override val availableRecoveryTypes: List<RecoveryType>,
    private val footerVMDelegate: IFooterVMDelegate
) : BasePasswordRecoveryViewModel<PasswordRecoveryViewState.CreateProcessViewState>(scopeProvider, schedulerProvider, orchestrator), IPasswordRecoveryCreateProcessViewModel,
    IFooterVMDelegate by footerVMDelegate {
    override val viewStateTag: String = "createProcess"
    /**
     * Created without an initial value, so until setPhoneNumberValid is first called the phone
     * validator receives false.
     */
    private val rxPhoneNumberIsValid = BehaviorRelay.create<Boolean>()
    /**
     * The lambda given to the delegate empties the captcha field's text; the verifier checks the
     * entered answer.
     */
    private val captchaDelegate: CaptchaDelegate = CaptchaDelegate(
        IStringVO.Resource(R.string.passwordrecovery_error_description_wrong_captcha),
        scopeProvider,
        captchaFetcher,
        { captchaField.syncTextWithBackend("") },
        VerificationUtils::captchaVerifier
    )

    // The phone validity flag is read each time the field is validated
    override val phoneField: BackendTextView = BackendTextView(
        validate = { text: String, force: Boolean ->
            VerificationUtils.verifyPhone(text, force, rxPhoneNumberIsValid.value ?: false)
        },
        isVisibleByDefault = true,
        isMandatoryByDefault = true
    )

    override val emailField: BackendTextView =
        BackendTextView(VerificationUtils::emailVerifier, isVisibleByDefault = true, isMandatoryByDefault = true)

    override val captchaField: BackendCaptcha = captchaDelegate.field

    /**
     * Starts as PHONE, but field visibility and mandatoriness change only when
     * onRecoveryTypeSelected runs; until then both contact fields use their defaults of visible
     * and mandatory.
     */
    override val recoveryType = MutableLiveData(RecoveryType.PHONE)

    init {
        setScreen(ScreenKind.PASSWORD_RECOVERY)
        captchaField.setIsVisible(true)
        captchaField.setIsMandatory(true)
        // Only WrongCaptcha errors are handled here. The delegate first shows the wrong-captcha
        // message, then a new captcha is requested. The subscription is disposed with the scope's
        // on-clear disposables.
        orchestrator.rxProcessNonTerminalError
            .ofType(PasswordRecoveryProcessError.WrongCaptcha::class.java)
            .applyUiSchedulers()
            .subscribe {
                captchaDelegate.notifyOnIncorrectCaptcha()
                fetchCaptcha()
            }
            .addTo(scopeProvider.onClearDisposables)
    }

    override fun setPhoneNumberValid(isValid: Boolean) {
        rxPhoneNumberIsValid.accept(isValid)
    }

    /**
     * The incoming state is not read; each state update only triggers a new captcha fetch.
     */
    override fun updateState(state: PasswordRecoveryViewState.CreateProcessViewState) {
        fetchCaptcha()
    }

    override val fieldsForValidation: Array<IBackendView> = arrayOf(
        phoneField,
        emailField,
        captchaField
    )

    /**
     * For example, selecting EMAIL hides the phone field and makes it optional, and shows the
     * email field and makes it mandatory; PHONE does the reverse.
     */
    override fun onRecoveryTypeSelected(recoveryType: RecoveryType) {
        this.recoveryType.value = recoveryType
        phoneField.setIsVisible(recoveryType == RecoveryType.PHONE)
        phoneField.setIsMandatory(recoveryType == RecoveryType.PHONE)
        emailField.setIsVisible(recoveryType == RecoveryType.EMAIL)
        emailField.setIsMandatory(recoveryType == RecoveryType.EMAIL)
    }

    override fun submit() {
        // Any value other than PHONE, including a null LiveData value, takes the email branch.
        if (recoveryType.value == RecoveryType.PHONE) {
            // The phone number passes through stripPhoneNumber before sending, the email is sent
            // as null, and a missing captcha id becomes an empty string.
            orchestrator.acceptCreateProcess(
                phoneField.text.toString().stripPhoneNumber(),
                null,
                captchaDelegate.id ?: "",
                captchaField.currentText.toString(),
                recoveryType.value
            )
        } else {
            // The email text is sent unchanged, and the phone argument is null.
            orchestrator.acceptCreateProcess(
                null,
                emailField.text.toString(),
                captchaDelegate.id ?: "",
                captchaField.currentText.toString(),
                recoveryType.value
            )
        }
    }

    private fun fetchCaptcha() {
        captchaDelegate.fetch()
    }
}
