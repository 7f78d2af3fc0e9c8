/*
 * Backs a web view screen by turning an incoming URL into the URL actually loaded, adjusting
 * locale parameters, the pages path, the webview flag and session query parameters, and by writing
 * session cookies into the platform CookieManager. Results reach the view through LiveData fields
 * (url, uiColor, screenMode, ticketButtonState, routingEvent), and replies to page requests are
 * serialized into typed messages on postMessageJson. The screen payload is read from
 * SavedStateHandle at construction, and session changes after the first emission are pushed to the
 * page as SET_AUTH. Rx subscriptions are added to the scope's onClearDisposables. onStart loads
 * any URL saved for redirect under this class's simple name and turns the registration promo off
 * until onStop.
 */
package com.meldalor.core.impl.fon.web.ui.viewmodel

import android.net.Uri
import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.appendOptionalQueryParameter
import com.solrerix.core.common.ext.appendPath
import com.solrerix.core.common.ext.appendQueryParameter
import com.solrerix.core.common.ext.removePathSegment
import com.solrerix.core.common.ext.removeQueryParameter
import com.solrerix.core.common.ext.replacePathSegment
import com.solrerix.domain.core.network.api.IGetCookiesUC
import com.solrerix.domain.core.network.api.model.CookiesModel
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.BasicSessionInfo
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import io.reactivex.rxkotlin.addTo
import java.net.URLEncoder
import javax.inject.Inject
import timber.log.Timber

open class WebViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    savedStateHandle: SavedStateHandle,
    private val appFeatures: IAppFeatures,
    private val localeManager: ILocaleManager,
    private val appMetaInfo: IAppMetaInfo,
    private val deviceInfo: IDeviceInfo,
    private val sessionController: ISessionController.Watcher,
    private val themeManager: IThemeManager,
    private val getCookiesUC: IGetCookiesUC,
    private val getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
    val jsonConverter: IJSONConverter,
    private val webRedirectRepository: IWebRedirectRepository,
    private val urlFormatter: IUrlFormatter,
    private val registrationPromoUC: IRegistrationPromoUC,
    private val profileController: IProfileController.Watcher
) : BaseViewModel(scopesProvider, schedulersProvider),
    IWebViewModel {
    private
    /**
     * Construction fails with UninitializedPropertyAccessException when the saved state has no
     * "payload" entry, so every screen opening this view model must supply one.
     */
    val payload = savedStateHandle.get<BaseScreenPayload>("payload")
        ?: throw UninitializedPropertyAccessException(
            BaseScreenPayload::class.java.canonicalName + " missing"
        )

    private
    val logTag = "WEB_VIEW_MODEL"

    override
    /**
     * Starts false and is only ever set to true, by setRedirected; postValue means observers see
     * the change on a later main-thread pass.
     */
    val wasRedirected = MutableLiveData<Boolean>(false)

    override
    val postMessageJson = SingleLiveEvent<String>()

    override
    val url: MutableLiveData<String> = MutableLiveData<String>()

    override
    val routingEvent: SingleLiveEvent<BaseScreenPayload> = SingleLiveEvent()

    override
    val screenMode: MutableLiveData<ScreenMode> = MutableLiveData(ScreenMode.WINDOWED)

    override
    val ticketButtonState: MutableLiveData<TicketButtonState> =
        MutableLiveData(TicketButtonState.NotAvailable)

    override
    val uiColor: MutableLiveData<IColorVO?> =
        MutableLiveData<IColorVO?>()

    init {
        // skip(1) drops the emission present at subscription time and distinctUntilChanged
        // suppresses repeats, so the page is only told about real session changes; the current
        // state is sent on demand by onGetAuthRequest.
        sessionController
            .rxBasicSessionInfo
            .skip(1)
            .distinctUntilChanged()
            .subscribe { sendBasicSessionInfo(it) }
            .addTo(scopesProvider.onClearDisposables)
    }

    companion object {
        /**
         * The whole path must match: a path starting with /promo/ or with a segment followed by
         * /promo/, so /x/promo/a and /promo/ match but /promo alone does not.
         */
        private val PROMO_PATTERN = "(/.*/promo/.*)|(/promo/.*)".toRegex()
    }

    override
    fun setRedirected() {
        wasRedirected.postValue(true)
    }

    override
    /**
     * Treats two URLs as the same page when their raw paths match, or their segments match once
     * any mobile segment is dropped, and their query parameter names match once webview is
     * ignored; parameter values are not compared. For example /mobile/pages/a?webview=true&x=1 and
     * /pages/a?x=2 count as the same. A null uri gives false, because its query set is null.
     */
    fun isRedirectOnSamePage(payloadUri: Uri, uri: Uri?): Boolean {
        fun Uri.getPathString(): String {
            // joinToString uses its default separator, so this string serves only for equality,
            // not as a path.
            return pathSegments.filter { it != "mobile" }.joinToString()
        }

        fun Uri.getQueryParametersSet(): Set<String> {
            return queryParameterNames.filter { it != "webview" }.toSet()
        }

        val isSamePath = payloadUri.path == uri?.path
        val isSameMobilePath = uri?.getPathString()?.equals(payloadUri.getPathString())
        val isSameQueryParams = payloadUri.getQueryParametersSet() == uri?.getQueryParametersSet()
        return (isSamePath || isSameMobilePath == true) && isSameQueryParams
    }

    override
    fun onStart() {
        init()
        registrationPromoUC.setShouldShowPromo(false)
    }

    override
    fun onStop() {
        super.onStop()
        registrationPromoUC.setShouldShowPromo(true)
    }

    @Suppress("LongMethod", "ComplexMethod", "NestedBlockDepth")
    override
    /**
     * Returns null when the input does not parse, or when any rebuild step below yields null.
     * Promo and inner-host checks are made on the original URL, not the rewritten one.
     */
    fun constructWebViewUrl(url: String): String? {
        val urlData = UrlData.parse(url) ?: return null
        val urlParams = urlData.queryParameterNames
        var newUrl: UrlData? = null

        when {
            // Branch for URLs not on the statistics source host that carry lang or locale: each
            // present parameter is dropped and re-added with the current language, so ?lang=en
            // becomes lang=de when the app locale is German.
            !urlData.checkUriIsSportRadar()
                    && (urlParams.contains("lang")
                    || urlParams.contains("locale")) -> {
                newUrl = urlData

                if (urlParams.contains("lang")) {
                    newUrl = newUrl.removeQueryParameter("lang")
                    newUrl = newUrl
                        .appendQueryParameter(
                            key = "lang",
                            value = localeManager.locale.language
                        )
                }

                if (urlParams.contains("locale")) {
                    newUrl = newUrl.removeQueryParameter("locale")
                    newUrl = newUrl
                            .appendQueryParameter(
                                    key = "locale",
                                    value = localeManager.locale.language
                            )
                }
            }
            !urlData.checkUriIsSportRadar()
                && urlData.pathSegments.contains("pages")
            -> {
                val path = urlData.removePathSegment("pages").path?.removeSuffix("/")

                if (path?.contains("mobile") != true) {
                    newUrl = UrlData.parse(
                        url = urlData.scheme +
                                "://" +
                                urlData.host
                    )
                        ?.appendPath("mobile")
                        ?.appendPath("pages")
                        ?.let { pagesUrl ->
                            if (path != null) {
                                pagesUrl.appendPath("$path/") ?: pagesUrl
                            } else {
                                pagesUrl
                            }
                        }
                        ?.appendQueryParameter(
                            key = "lang",
                            value = localeManager.locale.language
                        )
                } else {
                    // The path already contains mobile, so the URL is kept as is apart from an
                    // added lang parameter.
                    newUrl = urlData.appendQueryParameter("lang", localeManager.locale.language)
                }
            }
            else -> {
                // Default: if the last path segment is a supported locale code, it is replaced
                // with the current language, so a URL ending in /help/en becomes /help/de; if
                // replacePathSegment yields null, the unchanged URL is used.
                newUrl = urlData
                urlData.pathSegments.lastOrNull()
                    ?.run {
                        if (appMetaInfo.supportedLocales.contains(this)) {
                            newUrl = urlData.replacePathSegment(this, localeManager.locale.language)
                        }
                        if (newUrl == null) {
                            newUrl = urlData
                        }
                    }
            }
        }

        val isInnerUrl = urlData.checkUriIsInner()
        val isPromo = urlData.checkUrlIsPromo()
        // Prepared before the check below; which of urlToLoad and newUrl is returned depends on
        // the branch taken.
        var urlToLoad: UrlData? = newUrl?.appendQueryParameter("webview", "true")

        // Runs only when the rewritten URL has no webview substring anywhere; a URL already
        // carrying it is returned as rewritten. Inner promo URLs also get sysId plus clientId and
        // fsid when the session has them, other inner URLs keep only webview=true, and outside
        // hosts get no extra parameters.
        if (newUrl?.fullUrl?.contains("webview") == false) {
            when {
                isInnerUrl && isPromo -> {
                    urlToLoad = urlToLoad
                        ?.appendQueryParameter(
                            key = "sysId",
                            value = deviceInfo.sysId.toString()
                        )
                        ?.appendOptionalQueryParameter(
                            key = "clientId",
                            value = sessionController.clientId?.toString()
                        )
                        ?.appendOptionalQueryParameter(
                            key = "fsid",
                            value = sessionController.fsid
                        )
                }
                isInnerUrl && !isPromo -> {
                    urlToLoad = urlToLoad
                }
                else -> {
                    urlToLoad = newUrl
                }
            }
        } else {
            urlToLoad = newUrl
        }
        return urlToLoad?.fullUrl
    }

    override
    fun checkSchemeIsSSL(uri: Uri): Boolean {
        return uri.scheme == "https"
    }

    private
    /**
     * Parses fullUrl again with android.net.Uri to get the decoded path; a URL without a path is
     * not promo.
     */
    fun UrlData.checkUrlIsPromo(): Boolean {
        return Uri.parse(fullUrl).path?.matches(PROMO_PATTERN)
            ?: false
    }

    private
    /**
     * Compares hosts case-insensitively against the host of siteBaseUrl, also accepting either
     * host being a subdomain of the other: with site host m.h, both h and a.m.h count as inner. A
     * URL with no host, or a site base URL with no host, gives false.
     */
    fun UrlData.checkUriIsInner(): Boolean {
        return this.host?.let { urlHost ->
            val innerHost =
                Uri.parse(appFeatures.siteBaseUrl).host?.lowercase() ?: return false
            val host = urlHost.lowercase()
            return@let host == innerHost ||
                    host.endsWith(".$innerHost") ||
                    innerHost.endsWith(".$host")
        } ?: false
    }

    private
    fun UrlData.checkUriIsSportRadar(): Boolean {
        // Looks up the statistics source whose alias equals the BET_RADAR json value and compares
        // its host with this URL's host. Because Kotlin's nullable equals treats two nulls as
        // equal, a missing source or unparsable source URL gives true when this URL also has no
        // host.
        return appFeatures
            .eventStatistics
            .availableSources
            .firstOrNull { it.alias == StatisticsType.BET_RADAR.jsonValue }
            ?.url
            ?.let { UrlData.parse(it)?.host }
            .equals(host)
    }

    @Suppress("DEPRECATION")
    override
    /**
     * Cookies come from getCookiesUC for the parsed URL; with no result nothing is written or
     * logged.
     */
    fun setCookiesForUrl(cookiesManager: CookieManager, url: String) {
        val urlData = UrlData.parse(url)
        if (urlData == null) {
            Timber.d(logTag + " setCookiesForUrl: Url \"" + url + "\" is invalid")
            return
        }
        val cookies = getCookiesUC.invoke(urlData)

        if (cookies != null) {
            when (cookies) {
                is CookiesModel.WithoutSessionInfo -> setNewCookies(cookiesManager, url, cookies.sysId)
                is CookiesModel.WithSessionInfo -> {
                    // Session cookies are rewritten only when at least one of sysId, fsid or
                    // clientId is not already present in the stored cookie string, so repeated
                    // loads with an unchanged session leave the cookies alone.
                    if (!containsAll(
                            cookieManager = cookiesManager,
                            url = url,
                            cookies.sysId,
                            cookies.fsid,
                            cookies.clientId
                        )) {
                        setNewCookies(cookiesManager, url, cookies.sysId, cookies.fsid, cookies.clientId)
                    }
                }
            }
            Timber.d("$logTag cookies for $url: ${CookieManager.getInstance().getCookie(url)}")
        }
    }

    private
    /**
     * Each entry must be a name=value string containing at least one '='; the split keeps
     * everything after the first '=' as the value, so a=b=c gives name a and value b=c. If two
     * entries share a name, the later one wins in the map.
     */
    fun setNewCookies(cookieManager: CookieManager, url: String, vararg cookies: String) {
        cookieManager.setAcceptCookie(true)

        mutableMapOf<String, String>()
            .apply {
                cookies.forEach {
                    val cookie = it.split("=", limit = 2)
                    put(cookie[0], cookie[1])
                }
            }
            .run {
                // remove old cookies
                keys.forEach { key ->
                    cookieManager.setCookie(
                        url,
                        "$key=; Expires=Thu, 01 Jan 1970 00:00:00 GMT"
                    )
                }

                // add new cookies
                entries.forEach { (key, value) ->
                    cookieManager.setCookie(url, "$key=$value")
                }
            }
    }

    private
    /**
     * Checks with plain substring matching of each name=value string against the stored cookie
     * header. A missing header becomes an empty string, so any non-empty entry then counts as
     * absent.
     */
    fun containsAll(cookieManager: CookieManager, url: String, vararg cookies: String): Boolean {
        val cookieString = cookieManager.getCookie(url) ?: ""
        val entriesCountInCookieString = cookies.count { cookieString.contains(it) }
        return entriesCountInCookieString == cookies.size
    }


    override
    fun setScreenMode(screenMode: ScreenMode) {
        this.screenMode.value = screenMode
    }

    override
    fun onGetAuthRequest() {
        // first(None) yields the current session info, or None if the stream completes without
        // emitting, and sends it to the page as SET_AUTH.
        sessionController
            .rxBasicSessionInfo
            .first(None)
            .subscribe { sendBasicSessionInfo(it) }
            .addTo(scopesProvider.onClearDisposables)
    }

    override
    /**
     * The redirect target is resolved against siteBaseUrl; a null redirectUrl, or a URL the
     * formatter cannot resolve, produces a sign-in payload with no redirect.
     */
    fun signIn(redirectUrl: String?) {
        routingEvent
            .postValue(
                SignInPayload(
                    redirectOnSuccess = redirectUrl?.run {
                        urlFormatter.format(
                            baseUrl = appFeatures.siteBaseUrl,
                            url = this
                        )
                            ?.fullUrl
                            ?.run {
                                SignInPayload.RedirectOnSuccess.Uri(Uri.parse(this))
                            }
                    }
                )
            )
    }

    override
    fun saveUrlForRedirect(url: String?) {
        // The key is the runtime class's simple name, so each subclass saves and reads its own
        // redirect URL.
        val tag: String = this::class.java.simpleName
        webRedirectRepository.saveUrl(url, tag)
    }

    protected
    /**
     * Reading consumes the entry: once a URL is found, deleteSavedUrl is called, so onStart loads
     * a saved redirect only once.
     */
    fun getUrlForRedirect(): String? =
        this::class.java.simpleName
            .let { tag -> webRedirectRepository.getUrlByScreenTag(tag) }
            ?.also { webRedirectRepository.deleteSavedUrl() }

    override
    fun createFullUrlFromRelative(relativeUrl: String?): UrlData? {
        return relativeUrl?.run {
            urlFormatter.format(
                baseUrl = appFeatures.siteBaseUrl,
                url = this
            )
        }
    }

    @Suppress("SwallowedException")
    override
    fun createFullUrlFromDeeplink(deeplink: String): UrlData? {
        val encodedDeeplink = try {
            URLEncoder.encode(deeplink, "utf-8")
        } catch (e: Exception) {
            Timber.e(e)
            null
        } ?: return null
        return UrlData
            .parse(appFeatures.siteBaseUrl)
            ?.appendQueryParameter("deepLink", encodedDeeplink)
    }

    override
    fun onClientSupportHeaderButtonRequest(templateName: String?, promoId: String?) {
        // The button is made available only for a non-null template while signed in; otherwise the
        // state is left as it was, not reset to NotAvailable.
        if (templateName != null && sessionController.isSignedIn)
            ticketButtonState.postValue(TicketButtonState.Available(
                payload = TicketTemplatesPayload.forThemeByName(
                    isBlocked = false,
                    name = templateName,
                    args = mapOf(
                        Pair("promoId", promoId)
                    ))
            ))
    }

    override
    fun onGetLocalizationRequest(lang: String?) {
        // Only WebPayload screens with a URL alias answer localization requests; for others the
        // request is ignored.
        val urlAlias = (payload as? WebPayload)?.urlAlias
        if (urlAlias != null) {
            // A null language from the page falls back to the device's two-letter locale, and that
            // same value is echoed back in the reply.
            val langForRequest = lang ?: deviceInfo.localeISO2
            getExternalLinkByAliasUC
                .invoke(urlAlias = urlAlias, extraQueryParameters = null, lang = langForRequest)
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe {
                    // An empty result, or one without localization data, sends nothing back to the
                    // page.
                    val localization = it.toNullable()?.localization ?: return@subscribe
                    jsonConverter.serialize(
                        MeldalorWebToApplicationMessage(
                            messageId = "SET_LOCALIZATION",
                            data = LocalizationInfo(
                                lang = langForRequest,
                                locale = localization
                            )
                        )
                    )
                        .also { jsonLocalization -> postMessageJson.postValue(jsonLocalization) }
                }
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    override
    fun onLoadUrl(url: String) {
        // A null color is not posted, so the previous navigation color stays in place for URLs
        // without a theme marker.
        val uiColor = getUIColorFromUrl(url)

        if (uiColor != null) {
            this.uiColor.postValue(uiColor)
        }
    }

    override
    fun onGetAuthDetailsRequest() {
        // Replies with SET_AUTH_DETAILS holding the current profile segments, or an empty list
        // when none are available or the stream completes empty.
        profileController.rxSegments
            .first(None)
            .subscribe { segments ->
                jsonConverter.serialize(
                    MeldalorWebToApplicationMessage(
                        messageId = "SET_AUTH_DETAILS",
                        data = AuthDetails(segments.toNullable()?.toList() ?: emptyList())
                    )
                )
                    .also { jsonAuthDetails -> postMessageJson.postValue(jsonAuthDetails) }
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    private
    fun sendBasicSessionInfo(basicSessionInfoOpt: Optional<BasicSessionInfo>) {
        // A missing session is sent as empty fsid and clientId strings rather than null, so the
        // page always receives both fields.
        val basicSessionInfo = basicSessionInfoOpt.toNullable()
        jsonConverter.serialize(
            MeldalorWebToApplicationMessage(
                messageId = "SET_AUTH",
                data = AuthInfo(
                    fsid = basicSessionInfo?.fsid ?: "",
                    clientId = basicSessionInfo?.clientId?.toString() ?: ""
                )
            )
        ).also { json -> postMessageJson.postValue(json) }
    }

    private
    fun init() {
        getUrlForRedirect()?.also { url.postValue(it) }
    }

    @Suppress("ComplexMethod")
    protected
fun getUIColorFromUrl(url: String?): IColorVO? {
        // The theme is looked up by the manager's theme id among the themes of the app variant; an
        // unknown id or the excluded default theme gives no color at all.
        val theme = AppTheme.getAllThemes(appMetaInfo.appVariant)
            .firstOrNull { it.id == themeManager.themeId }
            .let { theme ->
                when {
                    theme != AppTheme.ParibetDefault -> theme
                    else -> null
                }
            }
            ?: return null
        return when {
            // Plain substring checks, with the dark marker tested first. For a dark marker, fan
            // themes and the dark theme itself keep their colors; any other theme gets the dark
            // promo navigation color.
            url?.contains("theme=dark") == true -> {
                val uiColorValue = IColorVO.Attribute(R.attr.color_nav_dark_promo)

                val blockChangeColor = theme.isFanTheme ||
                        theme == AppTheme.FonDark

                uiColorValue.takeUnless { blockChangeColor }
            }
            // For a main marker, the light promo navigation color applies only when the current
            // theme is the dark theme and not a fan theme; every other theme keeps its color.
            url?.contains("theme=main") == true -> {
                val uiColorValue = IColorVO.Attribute(R.attr.color_nav_light_promo)

                val blockChangeColor = theme.isFanTheme ||
                        theme != AppTheme.FonDark

                uiColorValue.takeUnless { blockChangeColor }
            }
            else -> null
        }
    }
}
