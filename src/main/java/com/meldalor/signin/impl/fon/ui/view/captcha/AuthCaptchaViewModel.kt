/*
 * Drives the captcha step of sign-in: it sends a solved captcha to the check use case and turns
 * the resulting auth-process state into navigator states, a captcha refresh message or a rejection
 * message. Back and close both cancel the auth process through a shared helper and then move the
 * navigator to a target state. Each Rx chain runs its work on the IO scheduler, delivers results
 * on the UI scheduler and is added to the scope's on-clear disposables.
 */
package com.meldalor.signin.impl.fon.ui.view.captcha

import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.web.captcha.model.CaptchaFrameApplicationToWebData
import com.solrerix.ui.web.captcha.model.CaptchaFrameApplicationToWebMessage
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.usecase.ICancelAuthProcessUC
import com.meldalor.core.session.api.usecase.ICheckCaptchaUC
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper
import com.meldalor.signin.impl.fon.ui.common.viewmodel.BaseAuthViewModel
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import com.google.gson.JsonObject
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

class AuthCaptchaViewModel @Inject constructor(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        private val authProcessNavigator: IAuthProcessNavigator,
        private val checkCaptchaUC: ICheckCaptchaUC,
        private val cancelAuthProcessUC: ICancelAuthProcessUC,
        authProcessRejectedToMessageMapper: AuthProcessRejectedToMessageMapper,
        appFeatures: IAppFeatures,
        contentRepository: IContentRepositoryRx,
        urlFormatter: IUrlFormatter
) : BaseAuthViewModel(
        scopesProvider,
        schedulersProvider,
        authProcessRejectedToMessageMapper,
        appFeatures,
        contentRepository,
        authProcessNavigator,
        urlFormatter
), IAuthCaptchaViewModel {

    /**
     * Observed by the web captcha frame; a message with needUpdate = true asks it to reload the
     * captcha after a failed check.
     */
    override val captchaUpdateMessage = MutableLiveData<CaptchaFrameApplicationToWebMessage>()

    /**
     * Once set it stays true for the life of this view model, so only the first back action starts
     * a cancel; the close path through onCaptchaClosed neither checks nor sets it.
     */
    private var isCancelInProgress = false

    override fun onCaptchaResolved(captcha: JsonObject) {
        // Each call starts a separate check with no debounce, so two quick resolutions give two
        // requests whose results are handled in arrival order.
        checkCaptchaUC.invoke(captcha)
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe({
                    // An Error value is a failure reported by the use case and goes to the base
                    // handler; a thrown stream error goes to the second callback instead.
                    when (it) {
                        is FallibleInstance.Error -> handleSignInProcessError(it.errorData)
                        is FallibleInstance.Success -> {
                            // For example, a WaitingCaptcha result means the answer was not
                            // accepted, so the same screen stays and the frame is told to refresh,
                            // while Cancelled and Processing leave everything unchanged.
                            when (val process = it.instance) {
                                is AuthProcess.Cancelled -> Unit
                                is AuthProcess.Rejected -> sendRejectionMessage(process)
                                is AuthProcess.WaitingAcceptRules -> authProcessNavigator.setState(SignInProcessState.WaitingAcceptRules)
                                is AuthProcess.WaitingCaptcha -> captchaUpdateMessage.postValue(CaptchaFrameApplicationToWebMessage(data = CaptchaFrameApplicationToWebData(needUpdate = true)))
                                is AuthProcess.Waiting2FACode -> authProcessNavigator.setState(SignInProcessState.Waiting2FACode)
                                is AuthProcess.Waiting2FAMethod -> authProcessNavigator.setState(SignInProcessState.Waiting2FAMethod)
                                is AuthProcess.Processing -> Unit
                                is AuthProcess.Completed -> authProcessNavigator.setState(SignInProcessState.Closing)
                                // An unrecognised process is treated like a back press: the
                                // process is cancelled and the flow returns to the sign-in state.
                                AuthProcess.Unknown -> onBackClick()
                            }
                        }
                    }
                }, {
                    // Unexpected stream errors go to the base error LiveData and cause no
                    // navigation.
                    error.value = ErrorData.fromException(it)
                })
                .addTo(scopesProvider.onClearDisposables)
    }

    override fun onCaptchaClosed() {
        // Closing the captcha cancels the whole flow, not just this step.
        onCancelClick()
    }

    private fun cancelAndClose(state: SignInProcessState) {
        cancelAuthProcessUC.invoke()
                .doFinally {
                    // doFinally runs after completion or failure, so navigation always follows a
                    // cancel attempt and a failed cancel is only logged.
                    authProcessNavigator.setState(state)
                }.doOnError { Timber.e(it) }
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
    }

    override fun onBackClick() {
        if (isCancelInProgress) return

        isCancelInProgress = true
        // Back returns to the sign-in form, while close moves to Closing and leaves the sign-in
        // flow.
        cancelAndClose(SignInProcessState.SignIn)
    }

    private fun onCancelClick() {
        cancelAndClose(SignInProcessState.Closing)
    }
}
