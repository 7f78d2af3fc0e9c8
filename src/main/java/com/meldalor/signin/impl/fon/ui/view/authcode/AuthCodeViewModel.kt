/*
 * Runs the screen where the user enters a two-factor sign-in code. At construction it reads the
 * current auth process once and publishes either a Loaded state or an Error state. The code length
 * it finds there enables the next button and allows retries. A submitted code is checked off the
 * main thread, and each resulting AuthProcess is turned into a navigator state. Cancel and back
 * both cancel the auth process: cancel then moves the navigator to Closing, back moves it to
 * SignIn. lastSubmittedCode carries a code from a submit over to a later retry.
 */
package com.meldalor.signin.impl.fon.ui.view.authcode

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.usecase.ICancelAuthProcessUC
import com.meldalor.core.session.api.usecase.ICheck2FACodeUC
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper
import com.meldalor.signin.impl.fon.ui.common.viewmodel.BaseAuthViewModel
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

internal class AuthCodeViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val authProcessNavigator: IAuthProcessNavigator,
    private val rxAuthProcessStateUC: IRxAuthProcessStateUC,
    private val check2FACodeUC: ICheck2FACodeUC,
    private val cancelAuthProcessUC: ICancelAuthProcessUC,
    urlFormatter: IUrlFormatter,
    authProcessRejectedToMessageMapper: AuthProcessRejectedToMessageMapper,
    appFeatures: IAppFeatures,
    contentRepository: IContentRepositoryRx,
) : BaseAuthViewModel(
    scopesProvider,
    schedulersProvider,
    authProcessRejectedToMessageMapper,
    appFeatures,
    contentRepository,
    authProcessNavigator,
    urlFormatter,
), IAuthCodeViewModel {

    override val state: MutableLiveData<AuthCodeViewState> = MutableLiveData()
    /**
     * Starts false, so the button stays disabled until onCodeChanged sees a code of the expected
     * length.
     */
    override val nextButtonEnabledState: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Stays null unless the init mapping finds a Waiting2FACode; while null, the button stays
     * disabled and retry never resends a code.
     */
    private var codeLength: Int? = null
    /**
     * Set before the cancel request so that repeated back presses start only one request.
     */
    private var isCancelInProgress = false

    /**
     * Kept so onRetryAfterError can resend the same code after a failed request.
     */
    private var lastSubmittedCode: String? = null

    init {
        // firstOrError reads only the current state, so later changes never reach this screen; an
        // empty stream fails and ends up as Error through onErrorReturn.
        val d = rxAuthProcessStateUC()
            .firstOrError()
            .map {
                // Any value other than Some is treated as no process, which leads to the Error
                // branch.
                val authProcess = if (it is Some) it.value else null
                val authMethod = (authProcess as? AuthProcess.Waiting2FACode)?.authMethod
                when {
                    authProcess is AuthProcess.Waiting2FACode && authMethod != null -> {
                        // A missing contact is shown as an empty argument in the title.
                        val contact = authProcess.authContact ?: ""
                        // Stored here as a side effect so that onCodeChanged and onRetryAfterError
                        // can compare code lengths against it.
                        codeLength = authProcess.codeLength
                        AuthCodeViewState.Loaded(getTitle(authMethod, contact), authProcess.codeLength)
                    }
                    else -> AuthCodeViewState.Error
                }
            }
            .onErrorReturn {
                AuthCodeViewState.Error
            }

        d.subscribeTo(state)
    }

    override fun onCodeChanged(code: String?) {
        // With codeLength 6, "12345" gives false and "123456" gives true; a null code always gives
        // false.
        nextButtonEnabledState.value = codeLength != null && codeLength == code?.length
    }

    private fun getTitle(authMethod: AuthMethod, authContact: String): ICharSequenceVO {
        // The when is exhaustive over AuthMethod, so a new method needs its own title string here.
        val titleString = when (authMethod) {
            AuthMethod.PHONE -> R.string.signin_auth_code_phone_title
            AuthMethod.EMAIL -> R.string.signin_auth_code_email_title
        }
        // The title is resolved later with a Context, and the contact is passed as the format
        // argument.
        return ICharSequenceVO.Callback { context ->
            context.getString(titleString, authContact)
        }
    }

    override fun onCloseClick() {
        // Only changes navigation; unlike onCancelClick, it does not call the cancel use case.
        authProcessNavigator.state = SignInProcessState.Closing
    }

    override fun onCancelClick() {
        // doFinally runs on success, error or disposal, so the screen moves to Closing even if
        // cancellation fails; a failure is only logged.
        cancelAuthProcessUC()
            .doOnSubscribe { isProgressVisible.postValue(true) }
            .doFinally {
                isProgressVisible.postValue(false)
                authProcessNavigator.state = SignInProcessState.Closing
            }
            .doOnError { error ->
                Timber.e(error)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun onSendCodeClick(code: String) {
        // Saved before the request so that onRetryAfterError can send it again.
        lastSubmittedCode = code
        // The request runs on the io scheduler and results arrive on the ui scheduler, so the
        // error LiveData can be set directly.
        check2FACodeUC(code)
            .doOnSubscribe { isProgressVisible.postValue(true) }
            .doFinally { isProgressVisible.postValue(false) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe(
                { result ->
                    when (result) {
                        is FallibleInstance.Error -> {
                            // A code the server refused (a wrong code) is not sent again on retry.
                            if (result.errorData is ErrorData.Message) lastSubmittedCode = null
                            // For any error other than ErrorData.Message the saved code is kept,
                            // so a retry resends it.
                            handleSignInProcessError(result.errorData)
                        }
                        is FallibleInstance.Success -> {
                            // Completed closes the screen, the waiting states move to their
                            // screens, and Rejected shows a message. Unknown goes back through a
                            // cancel, while Cancelled and Processing change nothing.
                            when (val authProcess = result.instance) {
                                is AuthProcess.Completed -> {
                                    authProcessNavigator.state = SignInProcessState.Closing
                                }
                                is AuthProcess.Waiting2FACode -> {
                                    authProcessNavigator.state = SignInProcessState.Waiting2FACode
                                }
                                is AuthProcess.WaitingAcceptRules -> {
                                    authProcessNavigator.state =
                                        SignInProcessState.WaitingAcceptRules
                                }
                                is AuthProcess.WaitingCaptcha -> {
                                    authProcessNavigator.state =
                                        SignInProcessState.WaitingCaptchaCode
                                }
                                is AuthProcess.Waiting2FAMethod -> {
                                    authProcessNavigator.state =
                                        SignInProcessState.Waiting2FAMethod
                                }
                                is AuthProcess.Rejected -> {
                                    sendRejectionMessage(authProcess)
                                }
                                AuthProcess.Unknown -> {
                                    // Reuses the back path, which cancels the process and returns
                                    // to SignIn.
                                    onBackClick()
                                }
                                is AuthProcess.Cancelled -> {
                                    /**
                                     * NOP
                                     */
                                }
                                is AuthProcess.Processing -> {
                                    /**
                                     * NOP
                                     */
                                }
                            }
                        }
                    }
                }, { th ->
                    error.value = ErrorData.fromException(th)
                }).addTo(scopesProvider.onClearDisposables)
    }

    override fun onRetryAfterError() {
        // The base class retry logic runs first; only then is the code resent.
        super.onRetryAfterError()
        // Nothing is resent if no code was submitted or if the server refused it.
        val code = lastSubmittedCode ?: return
        // With codeLength 6 and a saved "1234", nothing is sent; this mirrors the rule that
        // enables the button.
        if (codeLength == null || codeLength != code.length) return
        onSendCodeClick(code)
    }

    override fun onBackClick() {
        if (isCancelInProgress) return
        isCancelInProgress = true
        cancelAuthProcessUC()
            .doOnSubscribe { isProgressVisible.postValue(true) }
            .doFinally {
                isProgressVisible.postValue(false)
                // Navigates to SignIn whether or not the cancel request succeeded.
                authProcessNavigator.state = SignInProcessState.SignIn
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }
}
