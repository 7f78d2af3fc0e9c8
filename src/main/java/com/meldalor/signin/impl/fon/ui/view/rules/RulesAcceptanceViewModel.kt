/*
 * Runs the sign-in step where the user must accept the rules before the auth process can go on. On
 * construction it publishes a rules page URL built for the current theme and sets the content type
 * to RULE. Accepting runs the accept-rules use case on the io scheduler, shows progress while it
 * runs, and maps the returned AuthProcess to a navigator state; rejection, Unknown and errors each
 * go to their own handler. Closing the rules only raises a one-shot cancel dialog, while sign-out
 * cancels the auth process and signs out together, then always returns the navigator to SignIn.
 */
package com.meldalor.signin.impl.fon.ui.view.rules

import androidx.lifecycle.MutableLiveData

import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.domain.datasource.IInfoPageDataSource
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.usecase.IAcceptRulesUC
import com.meldalor.core.session.api.usecase.ICancelAuthProcessUC
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper
import com.meldalor.signin.impl.fon.ui.common.viewmodel.BaseAuthViewModel
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState

import dagger.Lazy

import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import timber.log.Timber

/**
 * Kotlin delegation forwards every INativeRulesVMDelegate member to the injected
 * nativeRulesVMDelegate, so callers reach that behaviour through this view model.
 */
internal class RulesAcceptanceViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val nativeRulesVMDelegate: INativeRulesVMDelegate,
    private val sessionUpdater: ISessionController.Updater,
    private val cancelAuthProcessUC: ICancelAuthProcessUC,
    private val acceptRulesUC: IAcceptRulesUC,
    private val authProcessNavigator: IAuthProcessNavigator,
    urlFormatter: IUrlFormatter,
    infoPageDataSource: Lazy<IInfoPageDataSource>,
    themeManager: IThemeManager,
    authProcessRejectedToMessageMapper: AuthProcessRejectedToMessageMapper,
    appFeatures: IAppFeatures,
    contentRepository: IContentRepositoryRx
) : BaseAuthViewModel(
    scopesProvider,
    schedulersProvider,
    authProcessRejectedToMessageMapper,
    appFeatures,
    contentRepository,
    authProcessNavigator,
    urlFormatter
), IRulesAcceptanceViewModel, INativeRulesVMDelegate by nativeRulesVMDelegate {

    private var rulesAccepted: Boolean = false

    /**
     * Set once in init and not changed anywhere else here.
     */
    override val rulesAcceptanceUrl = MutableLiveData<String>()

    /**
     * Fires once for each call from onRulesClosed.
     */
    override val showCancelDialog = SingleLiveEvent<Unit>()

    init {
        // Resolves the Lazy data source at construction and uses value rather than postValue, so
        // it must run on the main thread; the page key is "rules" and the current theme id picks
        // the variant.
        rulesAcceptanceUrl.value = infoPageDataSource.get().getInfoPageUrl(
            "rules",
            themeManager.getThemeId()
        )

        // Runs after the URL is set, so both are ready before the first click.
        setContentType(NativeRuleType.RULE)
    }

    override fun onAcceptRulesClick() {
        acceptRulesUC()
            .doOnSubscribe {
                // doOnSubscribe sits above subscribeOn, so it runs on the io thread; postValue is
                // used because it may be called from any thread.
                isProgressVisible.postValue(true)
            }
            .doFinally {
                // Runs on success, error or disposal, so the progress flag is always cleared.
                isProgressVisible.postValue(false)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe(
                { instance ->
                    when(instance) {
                        is FallibleInstance.Success -> {
                            // Each waiting state moves the navigator to the matching screen; for
                            // example, WaitingAcceptRules sets WaitingAcceptRules again, which
                            // keeps the user on this step.
                            when(val authProcess = instance.instance) {
                                is AuthProcess.WaitingCaptcha -> authProcessNavigator.setState(SignInProcessState.WaitingCaptchaCode)
                                is AuthProcess.Waiting2FACode -> authProcessNavigator.setState(SignInProcessState.Waiting2FACode)
                                is AuthProcess.Completed -> authProcessNavigator.setState(SignInProcessState.Closing)
                                is AuthProcess.Waiting2FAMethod -> authProcessNavigator.setState(SignInProcessState.Waiting2FAMethod)
                                is AuthProcess.WaitingAcceptRules -> authProcessNavigator.setState(SignInProcessState.WaitingAcceptRules)
                                is AuthProcess.Rejected -> {
                                    // Rejected is handed to the base class to show a message, and
                                    // no navigation state is set here.
                                    sendRejectionMessage(authProcess)
                                }
                                is AuthProcess.Processing -> {
                                    // do nothing
                                }
                                // Unknown is matched as an object, without is, and is treated as a
                                // broken process: the process is cancelled and the user is signed
                                // out.
                                AuthProcess.Unknown -> cancelAuthProcessAndSignOut()
                                is AuthProcess.Cancelled -> {
                                    // do nothing
                                }
                            }
                        }
                        is FallibleInstance.Error -> {
                            // Failures returned as values go to the base handler, while a stream
                            // error goes to the lambda below as ErrorData.
                            handleSignInProcessError(instance.errorData)

                        }
                    }

                },
                {
                    error.postValue(ErrorData.fromException(it))
                }
            ).addTo(scopesProvider.onClearDisposables)
    }

    override fun onRulesClosed() {
        // Closing the rules does not cancel anything by itself; the dialog asks the user first.
        showCancelDialog.call()
    }

    override fun onSignOutClick() {
        cancelAuthProcessAndSignOut()
    }

    private fun cancelAuthProcessAndSignOut() {
        // zip emits only after both calls succeed, and an error from either one ends the whole
        // stream.
        Singles.zip(
            cancelAuthProcessUC(),
            sessionUpdater.signOut().toSingle()
        )
            .doOnSubscribe {
                isProgressVisible.postValue(true)
            }
            .doFinally {
                isProgressVisible.postValue(false)
                // Reset to SignIn happens on success, failure or disposal; with no observeOn, this
                // runs on the thread where the stream ends, not on uiScheduler.
                authProcessNavigator.setState(SignInProcessState.SignIn)
            }
            .doOnError { t ->
                Timber.e(t)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }
}
