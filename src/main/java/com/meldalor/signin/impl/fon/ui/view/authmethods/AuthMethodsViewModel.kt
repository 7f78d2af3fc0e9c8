/*
 * Drives the screen where the user picks a second-factor method during sign-in. On creation it
 * waits for the first auth process state that is Waiting2FAMethod, keeps its allowed methods in a
 * relay and publishes them as view objects through methods, and loads a forgot-password URL once.
 * Selecting a method calls the set-method use case off the main thread and turns the returned
 * process state into a navigator state. Cancel and back both cancel the auth process and then
 * navigate, to Closing or to SignIn, whatever the outcome. All subscriptions are tied to the
 * on-clear disposables.
 */
package com.meldalor.signin.impl.fon.ui.view.authmethods

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.UrlData
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.data.authprocess.AllowedAuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.usecase.ICancelAuthProcessUC
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC
import com.meldalor.core.session.api.usecase.ISet2FAMethodUC
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper
import com.meldalor.signin.impl.fon.ui.common.viewmodel.BaseAuthViewModel
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * Passes the shared dependencies to BaseAuthViewModel, which supplies isProgressVisible, error,
 * schedulersProvider, sendRejectionMessage and handleSignInProcessError used below.
 */
internal class AuthMethodsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val appFeatures: IAppFeatures,
    private val contentRepository: IContentRepositoryRx,
    private val authProcessNavigator: IAuthProcessNavigator,
    private val rxAuthProcessStateUC: IRxAuthProcessStateUC,
    private val set2FAMethodUC: ISet2FAMethodUC,
    private val cancelAuthProcessUC: ICancelAuthProcessUC,
    private val allowedAuthMethodStateToVOMapper: AllowedAuthMethodStateToVOMapper,
    private val urlFormatter: IUrlFormatter,
    authProcessRejectedToMessageMapper: AuthProcessRejectedToMessageMapper
) : BaseAuthViewModel(
    scopesProvider,
    schedulersProvider,
    authProcessRejectedToMessageMapper,
    appFeatures,
    contentRepository,
    authProcessNavigator,
    urlFormatter
), IAuthMethodsViewModel {

    override val methods = MutableLiveData<List<AllowedAuthMethodVO>>()

    override val forgetPasswordUrl = MutableLiveData<UrlData>()

    /**
     * Set by onBackClick and never cleared by it; once true, further back presses return before
     * starting another cancel.
     */
    private var isCancelInProgress = false

    /**
     * A BehaviorRelay keeps the most recent list and replays it to any later subscriber; as a
     * relay it never carries an error or completion.
     */
    private val rxAuthMethods = BehaviorRelay.create<List<AllowedAuthMethod>>()

    init {
        // Takes only the first present state that is Waiting2FAMethod; earlier states such as
        // Processing are skipped, and if the stream ends without one, firstOrError signals
        // NoSuchElementException instead of a value.
        rxAuthProcessStateUC.invoke()
            .ofType(Some::class.java)
            .map { it.value }
            .filter { it is AuthProcess.Waiting2FAMethod }
            .firstOrError()
            .map {
                // The filter already guarantees the type; this check lets the compiler smart-cast,
                // so the empty-list branch is not reached.
                if (it is AuthProcess.Waiting2FAMethod)
                    it.allowedAuthMethods
                else
                    emptyList()
            }
            .subscribeTo(rxAuthMethods)

        // Each list in the relay is mapped element by element, so three allowed methods become
        // three view objects in the same order.
        rxAuthMethods
            .map { state -> state.map { allowedAuthMethodStateToVOMapper.map(it) } }
            .subscribeTo(methods)

        // Runs once at construction, so the URL is not refreshed later.
        fetchForgetPasswordUrl()
    }

    /**
     * Progress is shown while the use case runs, and doFinally hides it on success, error or
     * disposal.
     */
    override fun onAuthMethodSelected(authMethod: AuthMethod) {
        set2FAMethodUC.invoke(authMethod)
            .doOnSubscribe { isProgressVisible.postValue(true) }
            .doFinally { isProgressVisible.postValue(false) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe({ result ->
                when (result) {
                    is FallibleInstance.Success -> {
                        // Success carries the new auth process state; most states map to a
                        // navigator state, Rejected shows a message, and Cancelled and Processing
                        // do nothing.
                        when (val instance = result.instance) {
                            is AuthProcess.Waiting2FAMethod -> {
                                authProcessNavigator.setState(SignInProcessState.Waiting2FAMethod)
                            }
                            is AuthProcess.Completed -> {
                                authProcessNavigator.setState(SignInProcessState.Closing)
                            }
                            is AuthProcess.Rejected -> {
                                sendRejectionMessage(instance)
                            }
                            is AuthProcess.Cancelled -> {
                                // none client logic is needed
                            }
                            is AuthProcess.WaitingAcceptRules -> {
                                authProcessNavigator.setState(SignInProcessState.WaitingAcceptRules)
                            }
                            is AuthProcess.Waiting2FACode -> {
                                authProcessNavigator.setState(SignInProcessState.Waiting2FACode)
                            }
                            is AuthProcess.WaitingCaptcha -> {
                                authProcessNavigator.setState(SignInProcessState.WaitingCaptchaCode)
                            }
                            // An unknown state is handled like a back press: the process is
                            // cancelled and the flow returns to SignIn.
                            AuthProcess.Unknown -> {
                                onBackClick()
                            }
                            is AuthProcess.Processing -> {
                                // none client logic is needed
                            }
                        }
                    }
                    is FallibleInstance.Error -> {
                        // A failure returned as a value, handled apart from a thrown exception,
                        // which goes to the error callback below.
                        handleSignInProcessError(result.errorData)
                    }
                }
            }, {
                // Runs on the UI scheduler because of observeOn, so the value is set directly
                // rather than posted.
                error.value = ErrorData.fromException(it)
            })
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun onCancelClick() {
        cancelAuthProcessUC.invoke()
            .doOnSubscribe { isProgressVisible.postValue(true) }
            .doFinally {
                isProgressVisible.postValue(false)
                authProcessNavigator.setState(SignInProcessState.Closing)
            }
            .doOnError { Timber.e(it) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun onBackClick() {
        // Guards against starting a second cancel while the first is still pending.
        if (isCancelInProgress) {
            return
        }
        isCancelInProgress = true
        cancelAuthProcessUC.invoke()
            .doOnSubscribe { isProgressVisible.postValue(true) }
            .doFinally {
                isProgressVisible.postValue(false)
                // Unlike onCancelClick, the flow returns to SignIn instead of closing, again
                // whether the cancel succeeded or not.
                authProcessNavigator.setState(SignInProcessState.SignIn)
            }
            .doOnError { Timber.e(it) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun onForgetPasswordUrlClick(url: UrlData) {
        authProcessNavigator.setState(SignInProcessState.OpenUrl(url))
    }

    private fun fetchForgetPasswordUrl() {
        val link = contentRepository.getPreparedEntryByAlias(
            "authorization.forgetPassPhoneUrl",
            "Content.Setting"
        )
            ?.getOptionalString()

        // A missing entry or an empty string leaves forgetPasswordUrl without a value.
        if (link.isNullOrEmpty()) {
            return
        }

        // The link is resolved against the site base URL; a null result from the formatter also
        // leaves the LiveData unset.
        urlFormatter.format(appFeatures.siteBaseUrl, link)?.let {
            forgetPasswordUrl.value = it
        }
    }
}
