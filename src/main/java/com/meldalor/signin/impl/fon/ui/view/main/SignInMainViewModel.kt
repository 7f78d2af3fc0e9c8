/*
 * Drives the sign-in main screen: it marks the screen as sign-in, passes each navigation state
 * from the auth process navigator to the view as a one-shot event, and reads the current auth
 * process once to choose the starting navigation state. Footer and sign-up behaviour come from the
 * injected delegates. Both subscriptions are added to the scope's on-clear disposables, so they
 * end when the view model is cleared.
 */
package com.meldalor.signin.impl.fon.ui.view.main

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class SignInMainViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val footerVMDelegate: IFooterVMDelegate,
    private val signUpVMDelegate: ISignUpVMDelegate,
    authProcessNavigator: IAuthProcessNavigator,
    private val rxAuthProcessStateUC: IRxAuthProcessStateUC
) : BaseViewModel(scopesProvider, schedulersProvider),
    ISignInMainViewModel,
    IFooterVMDelegate by footerVMDelegate,
    ISignUpVMDelegate by signUpVMDelegate {

    override fun getRxSignInProcessState(): SingleLiveEvent<SignInProcessState> = rxSignInProcessState
    /**
     * Declared above the init block, so it is already built before the navigator subscription can
     * post into it.
     */
    private val rxSignInProcessState = SingleLiveEvent<SignInProcessState>()

    init {
        setScreen(ScreenKind.SIGN_IN)
        // Observed on the UI scheduler because postState assigns the LiveData value directly,
        // which must happen on the main thread.
        authProcessNavigator.rxNavigationAction
            .subscribeOn(schedulersProvider.uiScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe {
                postState(it)
            }.addTo(scopesProvider.onClearDisposables)
        // Only the first emitted auth state is used. An error becomes Unknown, which falls through
        // to the plain sign-in state.
        rxAuthProcessStateUC()
            .firstOrError()
            .observeOn(schedulersProvider.uiScheduler)
            .subscribeOn(schedulersProvider.ioScheduler)
            .onErrorReturn { AuthProcess.Unknown.toOptional() }
            .subscribe {
                // A present state is mapped one to one where a step is pending (for example,
                // WaitingCaptcha goes to WaitingCaptchaCode). An empty result also starts at
                // SignIn.
                if (it is Some) {
                    when (it.value) {
                        is AuthProcess.Cancelled,
                        is AuthProcess.Completed,
                        is AuthProcess.Processing,
                        is AuthProcess.Rejected,
                        AuthProcess.Unknown -> {
                            // Finished, failed, in-progress or unknown processes all restart at
                            // the plain sign-in step.
                            authProcessNavigator.setState(SignInProcessState.SignIn)
                        }
                        is AuthProcess.Waiting2FACode ->
                            authProcessNavigator.setState(SignInProcessState.Waiting2FACode)
                        is AuthProcess.Waiting2FAMethod -> {
                            authProcessNavigator.setState(SignInProcessState.Waiting2FAMethod)
                        }
                        is AuthProcess.WaitingAcceptRules -> {
                            authProcessNavigator.setState(SignInProcessState.WaitingAcceptRules)
                        }
                        is AuthProcess.WaitingCaptcha -> {
                            authProcessNavigator.setState(SignInProcessState.WaitingCaptchaCode)
                        }
                    }
                } else if (it == None) {
                    authProcessNavigator.setState(SignInProcessState.SignIn)
                }
            }.addTo(scopesProvider.onClearDisposables)
    }

    private fun postState(state: SignInProcessState) {
        getRxSignInProcessState().value = state
    }
}
