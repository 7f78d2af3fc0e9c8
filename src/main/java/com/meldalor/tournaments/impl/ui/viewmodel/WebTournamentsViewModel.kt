/*
 * Builds the address shown by the tournaments web screen from a page path plus theme, language,
 * device and session data. loadUrl pushes the path into a relay. A combined stream joins that path
 * with the latest theme id, locale and client id, appends them as query parameters and posts the
 * result to url. Other web behaviour comes from the WebViewModel base, and tab bar members are
 * forwarded to the injected delegate.
 */
package com.meldalor.tournaments.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.appendOptionalQueryParameter
import com.solrerix.core.common.ext.appendQueryParameter
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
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
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * Session and device info are kept as fields because the init block reads sysId and fsid on every
 * rebuild, not only when passing them to the base class.
 */
internal class WebTournamentsViewModel @Inject constructor(
    private val sessionWatcher: ISessionController.Watcher,
    private val deviceInfo: IDeviceInfo,
    savedStateHandle: SavedStateHandle,
    themeManager: IThemeManager,
    localeManager: ILocaleManager,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    urlFormatter: IUrlFormatter,
    appMetaInfo: IAppMetaInfo,
    appFeatures: IAppFeatures,
    getCookiesUC: IGetCookiesUC,
    getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
    jsonConverter: IJSONConverter,
    tabbarVMDelegate: ITabbarVMDelegate,
    webRedirectRepository: IWebRedirectRepository,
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
    sessionController = sessionWatcher,
    themeManager = themeManager,
    getCookiesUC = getCookiesUC,
    getExternalLinkByAliasUC = getExternalLinkByAliasUC,
    jsonConverter = jsonConverter,
    webRedirectRepository = webRedirectRepository,
    urlFormatter = urlFormatter,
    registrationPromoUC = registrationPromoUC,
    profileController = profileController,
), IWebTournamentsViewModel, ITabbarVMDelegate by tabbarVMDelegate {

    /**
     * Receives only successfully built URLs, and postValue lets the value arrive from any thread.
     */
    override val url: MutableLiveData<String> = MutableLiveData()
    override val routingEvent: SingleLiveEvent<BaseScreenPayload> = SingleLiveEvent()

    /**
     * Starts as an empty string so combineLatest has a path from the start, but a blank path
     * yields no URL, so nothing is posted until loadUrl is called.
     */
    private val currentUrl: BehaviorRelay<String> = BehaviorRelay.createDefault("")

    init {
        // Rebuilds the page URL with theme, language and session parameters whenever any of them changes
        Observables.combineLatest(
            themeManager.rxThemeId,
            localeManager.rxLocale,
            sessionWatcher.rxSessionInfo.map { it.toNullable()?.clientId.toOptional() }.distinctUntilChanged(),
            currentUrl,
        ).map { (theme, locale, clientId, path) ->
            if (path.isBlank()) {
                // An empty optional is skipped by the subscriber below.
                None
            } else {
                // If parsing returns null, the safe calls carry that null through and the optional
                // ends up empty. Only theme, locale, client id and path trigger a rebuild, while
                // fsid is read at build time, so a change to fsid alone shows up only on the next
                // rebuild.
                UrlData
                    .parse(path)
                    ?.appendQueryParameter("lang", locale.language)
                    ?.appendQueryParameter("theme", mapThemeForTournaments(theme))
                    ?.appendQueryParameter("sysId", deviceInfo.sysId.toString())
                    ?.appendOptionalQueryParameter("clientId", clientId.toNullable()?.toString())
                    ?.appendOptionalQueryParameter("fsid", sessionWatcher.fsid)
                    ?.fullUrl
                    .toOptional()
            }
        }.doOnError {
            // This only logs the error, and by the Rx contract the stream emits nothing further
            // after an error.
            Timber.e(it.message)
        }.subscribe {
            it.toNullable()?.let(url::postValue)
        }.addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Passing the same path again still emits, because the relay does not filter duplicates, so
     * the same URL is rebuilt and posted again.
     */
    override fun loadUrl(path: String) {
        currentUrl.accept(path)
    }

    /**
     * Only "dark" and "2drots" map to "dark", and every other id, such as "light" or an unknown
     * one, becomes "light".
     */
    private fun mapThemeForTournaments(themeID: String): String {
        return when (themeID) {
            "dark", "2drots" -> "dark"
            else -> "light"
        }
    }
}
