/*
 * Builds the web-game menu and the casino, search, live, virtual and bonus page URLs, each taken
 * from a content setting or an app-feature fallback and given query parameters for locale, theme,
 * device, session and client. Most streams combine client id, sign-in state, theme and locale, so
 * a change in any of them rebuilds the URL, even though the sign-in and locale values are never
 * read in the lambdas. The casino URL stream also stores each result in rxCasinoLastUrl, and
 * replays that stored value as its first emission. Two private builders add the shared parameters,
 * and the bonuses builder adds two extra flags.
 */
package com.meldalor.webgames.impl.domain.usecase

import android.net.Uri
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.meldalor.android.extension.appendOptionalQueryParameter
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.webgames.api.domain.data.WebGame
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

/**
 * The session token is read from sessionWatcher.fsid only while a URL is built, not taken from the
 * combined streams, so a token change on its own does not emit a new URL.
 */
internal class WebGamesUC @Inject constructor(
        private val appFeatures: IAppFeatures,
        private val profileWatcher: IProfileController.Watcher,
        private val sessionWatcher: ISessionController.Watcher,
        private val contentRepository: IContentRepositoryRx,
        private val themeManager: IThemeManager,
        private val deviceInfo: IDeviceInfo,
        private val localeManager: ILocaleManager
) : IWebGamesUC {

    /**
     * Query-parameter names, content node names and content keys used by the streams below;
     * PARAM_LOCALE and PARAM_LANG carry the same value.
     */
    companion object {
        const val PARAM_LOCALE = "locale"
        const val PARAM_LANG = "lang"
        const val PARAM_THEME = "theme"
        const val PARAM_SYS_ID = "sysId"
        const val PARAM_PLATFORM = "platform"
        const val PARAM_TOKEN = "fsid"
        const val PARAM_CUSTOMER_ID = "clientId"
        const val PARAM_HIDDEN_HEADER = "hiddenHeader"
        const val PARAM_WEBVIEW = "webview"
        const val PARAM_NO_MOBILE_REDIRECT = "noMobileRedirect"

        const val CONTENT_NODE_MENU = "Content.Menu"
        const val CONTENT_NODE_SETTING = "Content.Setting"

        const val CONTENT_KEY_CASINO_URL = "casino.url"
        const val CONTENT_KEY_CASINO_SEARCH_URL = "casino.search.url"
        const val CONTENT_KEY_MENU = "casinoMenu"
        const val CONTENT_KEY_LIVE_CASINO_URL = "livecasino.url"
        const val CONTENT_KEY_VIRTUAL_CASINO_URL = "virtuals.url"
    }

    /**
     * Starts as None and is overwritten on every mapped emission of getRxCasinoUrl.
     */
    override val rxCasinoLastUrl = BehaviorRelay.createDefault<Optional<String>>(None)

    /**
     * For each distinct combination, fetches the casinoMenu entries and carries the triggering
     * client id and theme in a Triple, so each game URL uses the values that caused that fetch.
     * Entries are sorted by sortOrder as strings, so "10" comes before "2", and Kotlin's sortedBy
     * puts entries without a sortOrder first.
     */
    override fun getRxWebGames(): Observable<List<WebGame>> =
            Observables.combineLatest(
                    profileWatcher.rxClientId,
                    sessionWatcher.rxIsSignedIn,
                    themeManager.rxThemeId,
                    localeManager.rxLocale
            )
                    .distinctUntilChanged()
                    .flatMapSingle { (clientIdOpt, _, themeId, _) ->
                        contentRepository.getEntries(CONTENT_NODE_MENU, CONTENT_KEY_MENU).map { Triple(clientIdOpt, themeId, it) }
                    }
                    .map { (clientIdOpt, themeId, entriesInstance) ->
                        entriesInstance.instanceOrNull
                                ?.sortedBy { it.getOptionalString("sortOrder") }
                                ?.map { entry ->
                                    val webGameId = entry.alias
                                    val webGameCaptionVO = entry.getOptionalIStringVO("caption")
                                    // The entry url is joined to siteBaseUrl by plain
                                    // concatenation with no separator added, so "/slots" ends up
                                    // directly after the base.
                                    val webGameUrl = entry.getOptionalString("url")
                                            ?.let { handleWithParams(appFeatures.siteBaseUrl + it, clientIdOpt, themeId) }
                                    // An entry that is invalid, or lacks an alias, url or caption,
                                    // maps to null and is filtered out. A null entries instance
                                    // gives an empty list.
                                    if (entry.isValid && webGameId != null && webGameUrl != null && webGameCaptionVO != null) {
                                        WebGame(webGameId, webGameCaptionVO, webGameUrl)
                                    } else null
                                }
                                ?.filterNotNull() ?: emptyList()
                    }

    /**
     * The casino.url setting comes first and appFeatures.casinoUrl is the fallback; if both are
     * absent the stream emits None. The lookup runs synchronously inside map.
     */
    override fun getRxCasinoUrl() =
            Observables.combineLatest(
                    profileWatcher.rxClientId,
                    sessionWatcher.rxIsSignedIn,
                    themeManager.rxThemeId,
                    localeManager.rxLocale
            )
                    .distinctUntilChanged()
                    .map { (clientIdOpt, _, themeId, _) ->
                        val casinoUrl = contentRepository.getPreparedEntryByAlias(CONTENT_KEY_CASINO_URL, CONTENT_NODE_SETTING)?.getString()
                                ?: appFeatures.casinoUrl
                        // The relay is written before the value is returned, so anyone who reads
                        // it later gets this URL. handleWithParams runs twice here with the same
                        // inputs.
                        rxCasinoLastUrl.accept(casinoUrl?.let { handleWithParams(it, clientIdOpt, themeId) }.toOptional())
                        // startWith takes rxCasinoLastUrl.value when getRxCasinoUrl is called, not
                        // at subscription. The trailing distinctUntilChanged drops the first
                        // computed URL if it equals that replayed value.
                        return@map casinoUrl?.let { handleWithParams(it, clientIdOpt, themeId) }.toOptional()
                    }
                    .startWith(rxCasinoLastUrl.value)
                    .distinctUntilChanged()

    /**
     * Same pattern as the casino URL, using casino.search.url with appFeatures.casinoSearchUrl as
     * the fallback, but with no caching or replay.
     */
    override fun getRxCasinoSearchUrl() =
            Observables.combineLatest(
                    profileWatcher.rxClientId,
                    sessionWatcher.rxIsSignedIn,
                    themeManager.rxThemeId,
                    localeManager.rxLocale
            )
                    .distinctUntilChanged()
                    .map { (clientIdOpt, _, themeId, _) ->
                        (contentRepository.getPreparedEntryByAlias(CONTENT_KEY_CASINO_SEARCH_URL, CONTENT_NODE_SETTING)?.getString()
                                ?: appFeatures.casinoSearchUrl)
                                ?.let { casinoSearchUrl -> handleWithParams(casinoSearchUrl, clientIdOpt, themeId) }
                                .toOptional()
                    }

    /**
     * Same pattern with livecasino.url, falling back to appFeatures.liveCasinoUrl.
     */
    override fun getRxLiveCasinoUrl() =
            Observables.combineLatest(
                    profileWatcher.rxClientId,
                    sessionWatcher.rxIsSignedIn,
                    themeManager.rxThemeId,
                    localeManager.rxLocale
            )
                    .distinctUntilChanged()
                    .map { (clientIdOpt, _, themeId, _) ->
                        (contentRepository.getPreparedEntryByAlias(CONTENT_KEY_LIVE_CASINO_URL, CONTENT_NODE_SETTING)?.getString()
                                ?: appFeatures.liveCasinoUrl)
                                ?.let { liveCasinoUrl ->
                                    handleWithParams(liveCasinoUrl, clientIdOpt, themeId)
                                }
                                .toOptional()
                    }

    /**
     * Same pattern with virtuals.url, falling back to appFeatures.virtualGamesUrl.
     */
    override fun getRxVirtualGamesUrl() =
            Observables.combineLatest(
                    profileWatcher.rxClientId,
                    sessionWatcher.rxIsSignedIn,
                    themeManager.rxThemeId,
                    localeManager.rxLocale
            )
                    .distinctUntilChanged()
                    .map { (clientIdOpt, _, themeId, _) ->
                        (contentRepository.getPreparedEntryByAlias(CONTENT_KEY_VIRTUAL_CASINO_URL, CONTENT_NODE_SETTING)?.getString()
                                ?: appFeatures.virtualGamesUrl)
                                ?.let { virtualGamesUrl ->
                                    handleWithParams(virtualGamesUrl, clientIdOpt, themeId)
                                }
                                .toOptional()
                    }

    /**
     * Only client id and theme changes trigger a rebuild here. The locale parameter is still read
     * from deviceInfo each time a URL is built, but a locale change alone does not emit.
     */
    override fun getRxCasinoBonusesUrl(): Observable<Optional<String>> {
        return Observables.combineLatest(
            profileWatcher.rxClientId,
            themeManager.rxThemeId
        )
            .distinctUntilChanged()
            .map { (clientIdOpt, themeId) ->
                val baseUrl = appFeatures.siteBaseUrl
                // The path is fixed under siteBaseUrl, and no content setting is looked up.
                val bonusUrl = "$baseUrl/casino/bonuses"
                handleWithParamsBonuses(bonusUrl, clientIdOpt, themeId).toOptional()
            }
    }

    /**
     * Uri.Builder.appendQueryParameter adds a parameter and never replaces one, so a source URL
     * that already has a theme parameter ends up with two of them.
     */
    private fun handleWithParams(
            url: String,
            clientIdOpt: Optional<Long>,
            themeID: String
    ): String {
        // Both locale and lang take deviceInfo.localeISO2, not the localeManager value. The client
        // id is sent as its decimal string, so 42 becomes "42". Parameters appear in the query in
        // call order.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(PARAM_LOCALE, deviceInfo.localeISO2)
                .appendQueryParameter(PARAM_LANG, deviceInfo.localeISO2)
                .appendQueryParameter(PARAM_THEME, themeID)
                .appendQueryParameter(PARAM_SYS_ID, deviceInfo.sysId.toString())
                .appendQueryParameter(PARAM_PLATFORM, deviceInfo.getRequestPlatform())
                .appendQueryParameter(PARAM_WEBVIEW, "true")
                .appendOptionalQueryParameter(PARAM_TOKEN, sessionWatcher.fsid)
                .appendOptionalQueryParameter(PARAM_CUSTOMER_ID, clientIdOpt.toNullable()?.toString())
                .build().toString()
    }

    /**
     * Builds the same parameter set as handleWithParams, plus noMobileRedirect=1 and
     * hiddenHeader=1, which come before webview in the query.
     */
    private fun handleWithParamsBonuses(
        url: String,
        clientIdOpt: Optional<Long>,
        themeID: String
    ): String {
        return Uri.parse(url).buildUpon()
            .appendQueryParameter(PARAM_LOCALE, deviceInfo.localeISO2)
            .appendQueryParameter(PARAM_LANG, deviceInfo.localeISO2)
            .appendQueryParameter(PARAM_THEME, themeID)
            .appendQueryParameter(PARAM_SYS_ID, deviceInfo.sysId.toString())
            .appendQueryParameter(PARAM_PLATFORM, deviceInfo.getRequestPlatform())
            .appendQueryParameter(PARAM_NO_MOBILE_REDIRECT, "1")
            .appendQueryParameter(PARAM_HIDDEN_HEADER, "1")
            .appendQueryParameter(PARAM_WEBVIEW, "true")
            .appendOptionalQueryParameter(PARAM_TOKEN, sessionWatcher.fsid)
            .appendOptionalQueryParameter(PARAM_CUSTOMER_ID, clientIdOpt.toNullable()?.toString())
            .build().toString()
    }

}
