/*
 * Backs the sign-in screen: it records which login type is selected, validates the entered
 * identifier and password, starts an auth process through createAuthProcessUC and turns its result
 * into navigator states, error LiveData or rejection messages. The view reports typing, focus and
 * clicks through the ISignInViewModel callbacks, which push into BehaviorRelays, set LiveData or
 * send click-stream analytics. A submit goes through checkValidation first, and only a passing
 * check shows progress and calls the use case off the UI thread. Footer and sign-up behaviour goes
 * to the injected delegates, and onStart/onStop toggle the registration promo flag.
 */
package com.meldalor.signin.impl.fon.ui.view.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.ext.isValidEmail
import com.solrerix.core.common.ext.phoneNumberIsValid
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.api.usecase.ICreateAuthProcessUC
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.meldalor.signin.api.domain.AuthType
import com.meldalor.signin.api.domain.SignInAuthTypes
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper
import com.meldalor.signin.impl.fon.ui.common.viewmodel.BaseAuthViewModel
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

import com.solrerix.ui.core.common.formatter.IUrlFormatter

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class SignInViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    signInAuthTypes: SignInAuthTypes,
    private val appFeatures: IAppFeatures,
    private val createAuthProcessUC: ICreateAuthProcessUC,
    private val footerVMDelegate: IFooterVMDelegate,
    private val signUpVMDelegate: ISignUpVMDelegate,
    private val authProcessNavigator: IAuthProcessNavigator,
    private val analyticsController: IAnalyticsController,
    private val contentRepository: IContentRepositoryRx,
    private val registrationPromoUC: IRegistrationPromoUC,
    urlFormatter: IUrlFormatter,
    authProcessRejectedToMessageMapper: AuthProcessRejectedToMessageMapper
) : BaseAuthViewModel(
    scopesProvider,
    schedulersProvider,
    authProcessRejectedToMessageMapper,
    appFeatures,
    contentRepository,
    authProcessNavigator,
    urlFormatter
), ISignInViewModel, IFooterVMDelegate by footerVMDelegate, ISignUpVMDelegate by signUpVMDelegate {

    /**
     * Latest validity the view reports for each login type through onInputValidityChange; each
     * relay starts false until a report arrives.
     */
    private val rxIsPhoneValid = BehaviorRelay.createDefault(false)
    private val rxIsEmailValid = BehaviorRelay.createDefault(false)
    private val rxIsAccountIdValid = BehaviorRelay.createDefault(false)
    private val rxPasswordNotBlank = BehaviorRelay.createDefault(false)
    /**
     * Seeded with the first configured type, so signInAuthTypes.types must not be empty, or
     * first() throws NoSuchElementException at construction.
     */
    private val rxAuthType = BehaviorRelay.createDefault(signInAuthTypes.types.first())

    override val authType = MutableLiveData<AuthType>()

    override val validationState = MutableLiveData<List<ValidationError>>()

    override val availableAuthTypes = signInAuthTypes.types

    init {

        setScreen(ScreenKind.SIGN_IN)

        subscribeTo(rxAuthType, authType)
    }

    /**
     * Updates the relay before logging, then sends one login_method event whose value names the
     * type, e.g. ACCOUNT is logged as account_number.
     */
    override fun onAuthTypeSelected(newAuthType: AuthType) {
        rxAuthType.accept(newAuthType)
        when(newAuthType) {
            AuthType.ACCOUNT -> analyticsController.sendClickStreamEvent("login_method", mapOf("value" to "account_number"))
            AuthType.EMAIL -> analyticsController.sendClickStreamEvent("login_method", mapOf("value" to "email"))
            AuthType.PHONE -> analyticsController.sendClickStreamEvent("login_method", mapOf("value" to "phone"))
        }
    }

    /**
     * Routes the flag to the relay of the given type only; the other two relays keep their last
     * value.
     */
    override fun onInputValidityChange(isValid: Boolean, authType: AuthType) = when(authType){
        AuthType.ACCOUNT -> rxIsAccountIdValid.accept(isValid)
        AuthType.EMAIL -> rxIsEmailValid.accept(isValid)
        AuthType.PHONE -> rxIsPhoneValid.accept(isValid)
    }

    /**
     * Collects at most two errors, one for the login field of the given type and one for an empty
     * password, publishes the list and returns true only when it is empty. Example: EMAIL with
     * "abc" and an empty password yields [EMAIL not valid, PASSWORD required] and returns false.
     */
    private fun checkValidation(loginIdent: String, authType: AuthType, password: CharArray): Boolean {
        val errors = mutableListOf<ValidationError>()

        when(authType) {
            AuthType.ACCOUNT -> checkIfAccountHasValidationError(loginIdent)
            AuthType.EMAIL -> checkIfEmailIsHasValidationError(loginIdent)
            AuthType.PHONE -> checkIfPhoneHasValidationError(loginIdent)
        }
            ?.let(errors::add)

        // Only the length is checked, so a password made of spaces passes here.
        if(password.isEmpty())
            errors.add(
                ValidationError(
                SignInField.PASSWORD,
                IStringVO.Resource(R.string.signin_validation_field_is_required)
            )
            )

        // The list is published even when empty, so observers get an empty list after a passing
        // check.
        validationState.value = errors
        return errors.isEmpty()
    }

    /**
     * Blank input gives the required message, non-blank text that fails isValidEmail gives the
     * not-valid message, and anything else gives null.
     */
    private fun checkIfEmailIsHasValidationError(loginIdent: String?): ValidationError?
    {
        return if (loginIdent.isNullOrBlank()) {
            ValidationError(SignInField.EMAIL, IStringVO.Resource(R.string.signin_validation_field_is_required))
        } else if (!loginIdent.isValidEmail()) {
            ValidationError(SignInField.EMAIL, IStringVO.Resource(R.string.signin_validation_email_is_not_valid))
        } else {
            null
        }
    }

    /**
     * Only blankness is checked; any non-blank account id passes.
     */
    private fun checkIfAccountHasValidationError(loginIdent: String?): ValidationError?
    {
        return if (loginIdent.isNullOrBlank()) {
            ValidationError(SignInField.ACCOUNT_ID, IStringVO.Resource(R.string.signin_validation_field_is_required))
        } else {
            null
        }
    }

    private fun checkIfPhoneHasValidationError(loginIdent: String?): ValidationError? {

        // A lone "+" counts as empty and gets the required message rather than not-valid; e.g. "+"
        // yields required, while "+12" goes on to phoneNumberIsValid.
        return if (loginIdent.isNullOrBlank() || loginIdent == "+") {
            ValidationError(
                SignInField.PHONE,
                IStringVO.Resource(R.string.signin_validation_field_is_required)
            )
        }else if ( !loginIdent.phoneNumberIsValid()){
               ValidationError(SignInField.PHONE, IStringVO.Resource(R.string.signin_validation_phone_is_not_valid))
        } else {
            null
        }
    }

    override fun onCreateAuthProcessClick(
        loginIdent: String,
        authType: AuthType,
        password: CharArray
        ) {

        // Logged before validation, so every tap is counted, including ones that fail the checks.
        analyticsController.sendClickStreamEvent("login_button_login_click")

        if(!checkValidation(loginIdent, authType, password))
            return

        // Progress is shown only after validation passes; doFinally hides it again on success,
        // error or disposal.
        isProgressVisible.value = true

        // Maps the UI login type one-to-one onto the use case's LoginMethod.
        val loginMethod: LoginMethod = when(authType) {
            AuthType.ACCOUNT -> LoginMethod.ACCOUNT
            AuthType.EMAIL -> LoginMethod.EMAIL
            AuthType.PHONE -> LoginMethod.PHONE
        }

        // The call runs on the io scheduler and results come back on the ui scheduler, which
        // LiveData.value needs because it may only be set on the main thread. The subscription is
        // added to onClearDisposables, tying its lifetime to that container.
        createAuthProcessUC
            .invoke(loginIdent, password, loginMethod)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .doFinally { isProgressVisible.value = false }
            .subscribe(
                { result: FallibleInstance<AuthProcess> ->
                    when (result) {
                        is FallibleInstance.Error -> {
                            // A FallibleInstance.Error logs its UI description as both value and
                            // error_text, then leaves handling to the base class's
                            // handleSignInProcessError.
                            analyticsController.sendClickStreamEvent("login_auth_error", mapOf("value" to result.errorData.getUiDescription(), "error_text" to result.errorData.getUiDescription()))
                            handleSignInProcessError(result.errorData)
                        }
                        is FallibleInstance.Success -> {
                            // Each waiting or completed state becomes the matching navigator
                            // state; Completed maps to Closing.
                            when (val authProcess: AuthProcess = result.instance) {
                                is AuthProcess.Waiting2FACode -> authProcessNavigator.setState(
                                    SignInProcessState.Waiting2FACode
                                )
                                is AuthProcess.Waiting2FAMethod -> authProcessNavigator.setState(
                                    SignInProcessState.Waiting2FAMethod
                                )
                                is AuthProcess.WaitingAcceptRules -> authProcessNavigator.setState(
                                    SignInProcessState.WaitingAcceptRules
                                )
                                is AuthProcess.WaitingCaptcha -> authProcessNavigator.setState(
                                    SignInProcessState.WaitingCaptchaCode
                                )
                                is AuthProcess.Completed -> authProcessNavigator.setState(
                                    SignInProcessState.Closing
                                )
                                // Unknown posts a generic ErrorData.Message built with no
                                // arguments.
                                AuthProcess.Unknown -> error.value = ErrorData.Message()
                                is AuthProcess.Rejected -> {
                                    // A rejection logs its code and message, then goes through the
                                    // base class's sendRejectionMessage rather than the error
                                    // LiveData.
                                    analyticsController.sendClickStreamEvent("login_auth_error", mapOf("value" to authProcess.rejectionCode, "error_text" to authProcess.rejectionMessage))
                                    sendRejectionMessage(authProcess)
                                }
                                is AuthProcess.Processing,
                                is AuthProcess.Cancelled -> {
                                    // do nothing
                                }
                            }
                        }
                    }
                },
                { throwable: Throwable ->

                    val errorData = ErrorData.fromException(throwable)

                    // A thrown error is wrapped by ErrorData.fromException, logged like an Error
                    // result and posted straight to error, without passing through
                    // handleSignInProcessError.
                    analyticsController.sendClickStreamEvent(
                        "login_auth_error",
                        mapOf(
                            "value" to errorData.getUiDescription(),
                            "error_text" to errorData.getUiDescription()
                        )
                    )
                    error.value = errorData
                }
            )
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Gaining focus logs login_field_focus for the field; losing focus logs login_field_filled
     * only when the value passes the same check used on submit. Example: a phone field left
     * holding "+" fails the check, so nothing is sent.
     */
    override fun onEditTextFocusChanged(field: SignInField, hasFocus: Boolean, value: String?) {
        when(field) {
            // The phone event alone carries text, capped at six characters by take(6), besides the
            // length and the String hashCode.
            SignInField.PHONE -> if (hasFocus) analyticsController.sendClickStreamEvent("login_field_focus", mapOf("value" to "phone")) else if (checkIfPhoneHasValidationError(value) == null) analyticsController.sendClickStreamEvent("login_field_filled", mapOf("value" to "phone", "text" to value?.take(6), "length" to value?.length, "hash" to value?.hashCode()))
            SignInField.EMAIL -> if (hasFocus) analyticsController.sendClickStreamEvent("login_field_focus", mapOf("value" to "email")) else if (checkIfEmailIsHasValidationError(value) == null) analyticsController.sendClickStreamEvent("login_field_filled", mapOf("value" to "email", "length" to value?.length, "hash" to value?.hashCode()))
            SignInField.ACCOUNT_ID -> if (hasFocus) analyticsController.sendClickStreamEvent("login_field_focus", mapOf("value" to "account_number")) else if (checkIfAccountHasValidationError(value) == null) analyticsController.sendClickStreamEvent("login_field_filled", mapOf("value" to "account_number", "length" to value?.length, "hash" to value?.hashCode()))
            // Password has no validator here: any non-blank value logs only its length, with no
            // text or hash.
            SignInField.PASSWORD -> if (hasFocus) analyticsController.sendClickStreamEvent("login_field_focus", mapOf("value" to "pass")) else value.takeIf { !it.isNullOrBlank() }?.let { analyticsController.sendClickStreamEvent("login_field_filled", mapOf("value" to "pass", "length" to it.length)) }
            else -> { }
        }
    }

    override fun onPasswordNotBlank(notBlank: Boolean) {
        rxPasswordNotBlank.accept(notBlank)
    }

    /**
     * In this class the click only sends analytics.
     */
    override fun onRestorePasswordClick() {
        analyticsController.sendClickStreamEvent("login_button_forgot_pass_click")
    }

    /**
     * The promo flag stays off while the screen is started and is set back on at stop; both calls
     * run before the super call.
     */
    override fun onStart() {
        registrationPromoUC.setShouldShowPromo(false)
        super.onStart()
    }

    override fun onStop() {
        registrationPromoUC.setShouldShowPromo(true)
        super.onStop()
    }
}
