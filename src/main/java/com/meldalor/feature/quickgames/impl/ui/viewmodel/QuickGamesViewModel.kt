/*
 * Drives a web screen whose URL comes from IQuickGamesUC: the first init call asks for the URL of
 * the payload's game type and, when one comes back, posts it through openUrlEvent for observers.
 * Page handling comes from WebViewModel, and tab bar members are implemented by delegation to the
 * injected ITabbarVMDelegate.
 */
package com.meldalor.feature.quickgames.impl.ui.viewmodel

import androidx.lifecycle.SavedStateHandle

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
import com.meldalor.quickgames.api.domain.usecase.IQuickGamesUC
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Every constructor dependency except quickGamesUC and tabbarVMDelegate is forwarded unchanged to
 * WebViewModel, and sessionWatcher is passed on as its sessionController.
 */
internal class QuickGamesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,

    private val quickGamesUC: IQuickGamesUC,

    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    appFeatures: IAppFeatures,
    localeManager: ILocaleManager,
    sessionWatcher: ISessionController.Watcher,
    appMetaInfo: IAppMetaInfo,
    tabbarVMDelegate: ITabbarVMDelegate,
    deviceInfo: IDeviceInfo,
    themeManager: IThemeManager,

    getCookiesUC: IGetCookiesUC,
    getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
    jsonConverter: IJSONConverter,
    webRedirectRepository: IWebRedirectRepository,
    urlFormatter: IUrlFormatter,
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
    profileController = profileController
), IQuickGamesViewModel, ITabbarVMDelegate by tabbarVMDelegate {

    /**
     * Guards init so that only the first call starts a request; the payloads of later calls are
     * ignored for the life of this view model.
     */
    private var wasInit = false

    /**
     * Receives the URL via postValue, which LiveData accepts from any thread, so it does not
     * matter which thread the use case emits on.
     */
    override val openUrlEvent: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * The request runs asynchronously, so init returns before any URL has been posted.
     */
    override fun init(payload: QuickGamesPayload) {
        if (!wasInit) {
            wasInit = true

            // An empty optional posts nothing, so no event fires and the screen gets no URL; the
            // subscription is added to the onClearDisposables container rather than kept in a
            // field of this class.
            quickGamesUC.getQuickGameUrl(payload.quickGamesType)
                .subscribe { optional ->
                    optional.toNullable()?.let { url ->
                        openUrlEvent.postValue(url)
                    }
                }.addTo(scopesProvider.onClearDisposables)
        }
    }
}
