/*
 * Bridges the lottery web screen to session, sign-in and identification flows. The lottery URL
 * stream from the lottery use case is subscribed once at construction, de-duplicated and pushed
 * into url for the web view. Navigation requests come out through routingEvent as either a sign-in
 * payload or an identification process payload. goToIdent and updateBalance both refresh the
 * session first. Every subscription is added to the scope provider's onClearDisposables group.
 */
package com.meldalor.lottery.impl.ui.viewmodel

import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.UrlData
import com.solrerix.domain.core.network.api.IGetCookiesUC
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.ident.api.domain.IIdentProcessUrlUC
import com.meldalor.lottery.api.domain.usecase.ILotteryUC
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.meldalor.signin.api.ui.data.SignInPayload
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Session access is split in two: sessionWatcher is read-only and is handed to the base class,
 * while the Updater form is kept here to trigger session refreshes.
 */
internal class WebLotteryViewModel @Inject constructor(
    private val sessionWatcher: ISessionController.Watcher,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    savedStateHandle: SavedStateHandle,
    private val urlFormatter: IUrlFormatter,
    private val lotteryUC: ILotteryUC,
    appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val sessionController: ISessionController.Updater,
    private val identProcessUrlUC: IIdentProcessUrlUC,
    localeManager: ILocaleManager,
    getCookiesUC: IGetCookiesUC,
    getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
    themeManager: IThemeManager,
    jsonConverter: IJSONConverter,
    tabbarVMDelegate: ITabbarVMDelegate,
    webRedirectRepository: IWebRedirectRepository,
    deviceInfo: IDeviceInfo,
    registrationPromoUC: IRegistrationPromoUC,
    profileController: IProfileController.Watcher
) : WebViewModel(
    scopesProvider = scopesProvider,
    schedulersProvider = schedulersProvider,
    savedStateHandle = savedStateHandle,
    appFeatures = appFeatures,
    localeManager = localeManager,
    appMetaInfo = appMetaInfo,
    deviceInfo = deviceInfo,
    getCookiesUC = getCookiesUC,
    getExternalLinkByAliasUC = getExternalLinkByAliasUC,
    themeManager = themeManager,
    jsonConverter = jsonConverter,
    webRedirectRepository = webRedirectRepository,
    urlFormatter = urlFormatter,
    registrationPromoUC = registrationPromoUC,
    sessionController = sessionWatcher,
    profileController = profileController,
), IWebLotteryViewModel,
    ITabbarVMDelegate by tabbarVMDelegate
{

    // Holds null when the lottery use case emits an empty optional.
    override val url = MutableLiveData<String>()
    // Receives either SignInPayload from signIn or a ProcessWebPayload from goToIdent.
    override val routingEvent = SingleLiveEvent<BaseScreenPayload>()

    init {
        init()
    }

    private fun init() {
        // distinctUntilChanged runs before the optional is unwrapped, so repeated equal emissions,
        // including repeated empty ones, are not reposted.
        val disposable = lotteryUC.rxLotteryUrl
            .distinctUntilChanged()
            .map { it.toNullable() }
            .subscribe { url.postValue(it) }

        disposable.addTo(scopesProvider.onClearDisposables)
    }

    // A null or unresolvable redirectUrl yields SignInPayload(null), meaning no redirect after
    // sign-in; otherwise the relative path is resolved against siteBaseUrl and wrapped as a Uri.
    override fun signIn(redirectUrl: String?) {
        val redirectUri = redirectUrl
            ?.let { urlFormatter.format(appFeatures.siteBaseUrl, it) }
            ?.fullUrl
            ?.let { SignInPayload.RedirectOnSuccess.Uri(it.toUri()) }

        routingEvent.postValue(SignInPayload(redirectUri))
    }

    // Resolves against staticUrl, not siteBaseUrl as signIn does; null input returns null.
    override fun createFullUrlFromRelative(relativeUrl: String?): UrlData? =
        relativeUrl?.let { urlFormatter.format(appFeatures.staticUrl, it) }

    override fun goToIdent() {
        // The session is refreshed before identProcessUrl is read, so the process URL is taken
        // after the refresh completes.
        val disposable = sessionController.updateSession()
            .flatMap {
                identProcessUrlUC.identProcessUrl
                    ?.let { processUrl -> ProcessWebPayload(processUrl, ProcessWebPayload.Process.Ident) }
                    .toOptionalSingle()
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .map {
                // A missing process URL leads to sign-in only for a signed-out user; a signed-in
                // user without a URL gets no navigation event.
                val payload = it.toNullable()
                if (payload == null) {
                    if (!sessionWatcher.isSignedIn) signIn(null)
                }
                else routingEvent.postValue(payload)
            }
            .subscribe()

        disposable.addTo(scopesProvider.onClearDisposables)
    }

    // Only triggers a session update; the emitted value is discarded, so any balance change
    // reaches observers through the session state itself.
    override fun updateBalance() {
        val disposable = sessionController
            .updateSession()
            .subscribe()

        disposable.addTo(scopesProvider.onClearDisposables)
    }
}
