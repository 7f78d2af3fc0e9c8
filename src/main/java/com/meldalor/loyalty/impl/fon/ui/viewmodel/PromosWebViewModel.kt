/*
 * Turns a promo ID into the state of a loyalty web page and publishes it through loyaltyEntity:
 * loading, a LoyaltyWebVO with a formatted URL, or a problem state. Signed-in users are served
 * from the loyalty entity stream, which is retried while the promo is missing. Signed-out users
 * are served from the action info list. Both paths resolve the URL against the site base URL,
 * append the promo's parameters, and fall back to the raw URL when formatting yields nothing.
 * isRedirectOnSamePage reads whatever value was last posted, so it can only answer true after
 * resolveLoyalty has produced a LoyaltyWebVO.
 */
package com.meldalor.loyalty.impl.fon.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.ext.appendQueryParametersString
import com.solrerix.domain.core.network.api.IGetCookiesUC
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel
import com.meldalor.core.impl.fon.web.ui.viewmodel.vo.LoyaltyWebVO
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Only the dependencies used directly in this class are kept as properties; the rest are passed
 * straight to WebViewModel.
 */
internal open class PromosWebViewModel @Inject constructor(
    private val appFeatures: IAppFeatures,
    private val loyaltyController: ILoyaltyController,
    private val sessionController: ISessionController.Watcher,
    private val urlFormatter: IUrlFormatter,
    private val themeManager: IThemeManager,
    private val appMetaInfo: IAppMetaInfo,

    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    savedStateHandle: SavedStateHandle,
    getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
    localeManager: ILocaleManager,
    deviceInfo: IDeviceInfo,
    getCookiesUC: IGetCookiesUC,
    jsonConverter: IJSONConverter,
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
    sessionController = sessionController,
    themeManager = themeManager,
    getCookiesUC = getCookiesUC,
    getExternalLinkByAliasUC = getExternalLinkByAliasUC,
    jsonConverter = jsonConverter,
    webRedirectRepository = webRedirectRepository,
    urlFormatter = urlFormatter,
    registrationPromoUC = registrationPromoUC,
    profileController = profileController,
), IPromosWebViewModel {

    /**
     * Starts as LoadingVO, so observers see a loading state before resolveLoyalty posts anything.
     */
    override val loyaltyEntity = MutableLiveData<IViewObject>(LoadingVO)

    override fun resolveLoyalty(promoID: String?) {
        // A null promo ID posts the problem state at once and subscribes to nothing.
        if (promoID == null) {
            loyaltyEntity.postValue(createProblemStateVO())
            return
        }

        if (sessionController.isSignedIn) {
            // retryCount is captured by the retryWhen lambda and shared by every retry of this
            // call. The first and second errors each wait 5 seconds, and the third error (3 >= 3)
            // is passed to the subscriber.
            val maxAttempts = 3
            var retryCount = 0

            // Empty lists are dropped so that an empty emission does not count as a missing promo
            // and use up an attempt.
            loyaltyController.loyaltyEntitiesStream
                .filter { it.isNotEmpty() }
                .map { loyalties ->
                    if (loyalties.none { it.promoId == promoID }) {
                        // requestOnce is called before throwing so that the list observed after
                        // the retry delay can contain the promo.
                        loyaltyController.requestOnce()
                        error("No loyalty with promoId=$promoID found")
                    } else {
                        loyalties
                    }
                }
                // Retry with a 5 second delay until the attempt limit is reached
                .retryWhen { errors ->
                    errors.flatMap { throwable ->
                        Timber.e(throwable)
                        // Counts every error that reaches retryWhen, including errors from the
                        // mapping step above.
                        retryCount++
                        if (retryCount >= maxAttempts) {
                            Observable.error<Long>(throwable)
                        } else {
                            Observable.timer(5L, TimeUnit.SECONDS)
                        }
                    }
                }
                .map { loyalties ->
                    val loyalty = loyalties.firstOrNull { it.promoId == promoID }

                    // Only these three subtypes can produce a page. A banner without clickUrl, or
                    // any other subtype, gives null and then the problem state. Only MenuItem
                    // passes a title.
                    val loyaltyWebVO = when (loyalty) {
                        is LoyaltyEntity.AccountBonusBanner -> {
                            loyalty.clickUrl?.let { createLoyaltyWebVO(null, it, loyalty.urlParams) }
                        }

                        is LoyaltyEntity.Banner -> {
                            loyalty.clickUrl?.let { createLoyaltyWebVO(null, it, loyalty.urlParams) }
                        }

                        is LoyaltyEntity.MenuItem -> {
                            createLoyaltyWebVO(loyalty.title, loyalty.url, loyalty.urlParams)
                        }

                        else -> null
                    }

                    loyaltyWebVO ?: createProblemStateVO()
                }
                .startWith(LoadingVO)
                .distinctUntilChanged()
                .subscribeOn(schedulersProvider.computationScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe(
                    { loyaltyEntity.postValue(it) },
                    { loyaltyEntity.postValue(createProblemStateVO()) }
                )
                .addTo(scopesProvider.onClearDisposables)
        } else {
            // The signed-out path has no retry: a missing promo maps straight to the problem
            // state.
            loyaltyController.rxActionInfoList
                .map { loyaltyActionsInfos ->
                    loyaltyActionsInfos.firstOrNull {
                        it.promoId == promoID
                    }.let {
                        val loyaltyUrl = it?.url

                        // A page is built only when a matching entry exists and it has a non-null
                        // url.
                        if (it != null && loyaltyUrl != null) {
                            // If formatting fails, this path falls back to the raw url, as
                            // createLoyaltyWebVO does.
                            urlFormatter
                                .format(appFeatures.siteBaseUrl, loyaltyUrl)
                                ?.appendQueryParametersString(it.params)
                                ?.fullUrl
                                .let { url ->
                                    LoyaltyWebVO(null, url ?: loyaltyUrl)
                                }
                        } else {
                            createProblemStateVO()
                        }
                    }
                }
                .startWith(LoadingVO)
                .onErrorReturnItem(createProblemStateVO())
                .distinctUntilChanged()
                .subscribeOn(schedulersProvider.computationScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .let { subscribeTo(it, loyaltyEntity) }
        }
    }

    /**
     * Returns false when nothing has been posted yet or the current value is loading or a problem
     * state. Otherwise it delegates to the base overload, which compares the page's parsed URL
     * with the given uri.
     */
    override fun isRedirectOnSamePage(uri: Uri?) = loyaltyEntity.value
        .let { data ->
            (data as? LoyaltyWebVO)
                ?.url
                ?.let {
                    Uri.parse(it)
                }
        }
        ?.let { super.isRedirectOnSamePage(it, uri) }
        ?: false

    /**
     * Query parameters are appended only when format returns a value. When it returns null, the
     * raw url is used as is and getUIColorFromUrl receives null.
     */
    private fun createLoyaltyWebVO(
        title: String?,
        url: String,
        loyaltyUrlParams: String?
    ) = urlFormatter
        .format(appFeatures.siteBaseUrl, url)
        ?.appendQueryParametersString(loyaltyUrlParams)
        ?.fullUrl
        .let { fullUrl ->
            LoyaltyWebVO(
                title = title,
                url = fullUrl ?: url,
                uiColor = getUIColorFromUrl(fullUrl)
            )
        }

    /**
     * Builds a new instance on each call, with the title and button text taken from string
     * resources and the button shown.
     */
    private fun createProblemStateVO(): ProblemStateVO {
        return ProblemStateVO(
            title = IStringVO.Resource(R.string.loyalty_web_empty_title),
            isButtonVisible = true,
            buttonText = IStringVO.Resource(R.string.loyalty_web_empty_button_text)
        )
    }
}
