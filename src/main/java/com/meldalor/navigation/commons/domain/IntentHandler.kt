/*
 * Turns incoming intents, in-app links and ScreenLinking requests into router navigation, and
 * reports each outcome as a Single of UriHandleResult. handleIntent sorts a link by scheme and
 * host. Site links then go to handleUri, whose ordered when maps path segments and query keys to
 * one link helper that builds a screen payload. Most helpers end in linkTo, which applies the
 * sign-in rules, prepends the top screen on a cold start, picks a chain config and calls the
 * router at once; helpers that need a lookup therefore call linkTo inside flatMap, most after
 * switching to the ui scheduler. Three query methods classify a link without navigating, and the
 * deposit result methods show dialogs or open screens.
 */
package com.meldalor.navigation.commons.domain

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.appendQueryParametersString
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.core.common.ext.startActivityIfExists
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.debugsettings.api.ui.data.DebugSettingsPayload
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.email.api.ui.data.EmailPayload
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.feature.news.api.domain.NewsCategory
import com.meldalor.feature.news.api.domain.NewsDetails
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.api.ui.NewsPayload
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.history.api.ui.data.SingleCouponHistoryPayload
import com.meldalor.ident.api.domain.IIdentProcessUrlUC
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.lottery.api.domain.usecase.ILotteryUC
import com.meldalor.lottery.api.ui.data.WebLotteryPayload
import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.domain.data.ScreenAnchor
import com.meldalor.navigation.api.domain.data.ScreenLinking
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.commons.R
import com.meldalor.navigation.commons.domain.repository.IFullUrlRepository
import com.meldalor.navigation.commons.domain.usecase.IGetPayloadForDeepLinkUC
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.phonechange.api.ui.data.PhoneChangePayload
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.promo.api.ui.data.PromoPayload
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGamesProductsUC
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.webgames.api.ui.data.WebGamesType
import com.google.gson.Gson
import io.reactivex.Maybe
import io.reactivex.Single
import java.net.URL
import java.net.URLDecoder
import java.util.Collections
import timber.log.Timber

/**
 * Holds only injected collaborators in read-only properties and no mutable state of its own, so
 * each call works from its arguments and from session, feature and theme values read at that
 * moment. router and sendEventViewOpenUC are internal, so other code in the same module can reach
 * them.
 */
class IntentHandler(
    private val appFeatures: IAppFeatures,
    private val schedulersProvider: ISchedulerProvider,
    private val lotteryUC: ILotteryUC,
    private val disciplineContentRepository: IDisciplineContentRepository,
    private val getPayloadForDeepLinkUC: IGetPayloadForDeepLinkUC,
    private val eventRepository: IEventRepositoryRx,
    private val fullUrlRepository: IFullUrlRepository,
    private val context: Context,
    internal val router: IRouter,
    private val gson: Gson,
    private val sessionWatcher: ISessionController.Watcher,
    private val sessionUpdater: ISessionController.Updater,
    private val analyticsController: IAnalyticsController,
    internal val sendEventViewOpenUC: ISendEventViewOpenUC,
    private val loyaltyController: ILoyaltyController,
    private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
    private val deviceInfo: IDeviceInfo,
    private val signUpProcessUrlUC: ISignUpProcessUrlUC,
    private val identProcessUrlUC: IIdentProcessUrlUC,
    private val webGamesRedirectRepository: IWebRedirectRepository,
    private val themeManager: IThemeManager,
    private val appMetaInfo: IAppMetaInfo,
    private val urlFormatter: IUrlFormatter,
    private val getQuickGamesProductsUC: IGetQuickGamesProductsUC,
) : IIntentHandler {

    /**
     * A getter, so each read reflects the current feature configuration instead of a value
     * captured at construction.
     */
    override val useBettingTermsV2: Boolean get() = appFeatures.useBettingTermsV2

    /**
     * A non-null data URI takes precedence over a ScreenLinking extra. With neither,
     * linkToDefaultScreen runs unforced, so the top screen opens only for the intent that launched
     * the app and later intents come back Ignored.
     */
    override fun handleIntent(intent: Intent?, isInitialIntent: Boolean): Single<UriHandleResult> {
        // Every whitespace character is dropped from the whole URI string before any matching, so
        // a link that arrives with stray spaces or line breaks still matches its segments.
        val uri = intent?.data?.removeWhitespace()
        // Both extras are read up front but are used only on the branch where the URI is null; a
        // missing policy extra casts to null and is passed on as null.
        val screenLinking = intent?.extras?.getParcelable<ScreenLinking>(ScreenLinking.EXTRA)
        val overrideScreenPolicy = intent?.extras?.getSerializable(OverrideSameScreenPolicy.EXTRA) as OverrideSameScreenPolicy?
        val paymentScheme = context.getString(R.string.payment_scheme)
        // The app-scheme handler is built on every call from the payment_scheme string resource.
        // Both payment handlers are tried before any host check, the app scheme first, and both
        // answer synchronously, so their results are wrapped in Single.just.
        val appSchemeHandler = AppSchemePaymentDeepLinkHandler(paymentScheme)
        val httpSchemeHandler = HttpSchemePaymentDeepLinkHandler()
        return when {
            uri == null && screenLinking == null -> linkToDefaultScreen(isInitialIntent, null, false)

            uri != null -> {
                when {
                    appSchemeHandler.matches(uri) -> Single.just(appSchemeHandler.handle(uri))
                    httpSchemeHandler.matches(uri) -> Single.just(httpSchemeHandler.handle(uri))
                    // Configured landing links are tested before the site-host check, so a landing
                    // on the site's own host opens the promos web screen when it carries promoId
                    // and an internal web page otherwise, instead of being routed by its path.
                    checkUriMatchesConfigLandingPattern(uri) -> {
                        linkToPromosWeb(uri, isInitialIntent, null) ?: linkToWeb(uri.toString(), isInitialIntent, null, false)
                    }
                    // Site links split three ways: short links, links with a path (or a path-like
                    // fragment), and bare links that are decided by their query keys.
                    checkUriHost(uri) -> {
                        // extractSegments falls back to the fragment when the path is empty, so a
                        // hash-routed link still yields segments; such a list begins with an empty
                        // string because the fragment starts with a slash.
                        val pathSegments = uri.extractSegments()
                        val queryParameters = uri.extractQueryParameters()
                        when {
                            // Exactly two segments beginning with the short-link sign, such as s
                            // and abc, resolve abc through the full-URL repository before any
                            // routing.
                            pathSegments.size == 2 && pathSegments.first() == "s" -> linkToFullUrl(pathSegments, isInitialIntent)
                            pathSegments.isNotEmpty() -> {
                                // Any other path goes through handleUri, with the URI fragment
                                // used as the anchor id.
                                handleUri(uri, isInitialIntent, uri.fragment)
                            }
                            else -> {
                                // A bare site link prefers promoId over deepLink; when the promo
                                // or alias yields no route, or neither key is present, the top
                                // screen is forced open as root.
                                when {
                                    queryParameters.containsKey("promoId") -> {
                                        linkToPromosWeb(uri, isInitialIntent, null) ?: linkToDefaultScreen(isInitialIntent, null, true)
                                    }
                                    queryParameters.containsKey("deepLink") -> {
                                        linkToDeepLinkAlias(uri, isInitialIntent, null) ?: linkToDefaultScreen(isInitialIntent, null, true)
                                    }
                                    else -> linkToDefaultScreen(isInitialIntent, null, true)
                                }
                            }
                        }
                    }
                    // Links on the t.me host go to an external app that can view them; every other
                    // host opens as an external web page.
                    uri.host == "t.me" -> linkToTelegram(uri)
                    else -> linkToWeb(uri.toString(), isInitialIntent, null, true)
                }
            }

            else -> {
                // Only a ScreenLinking extra is present here: it is routed with the intent's
                // override policy and no chain config, which leaves linkTo to choose Forward or
                // Root.
                screenLinking?.let {
                    handleScreenLinking(
                        screenLinking = it,
                        isInitialIntent = isInitialIntent,
                        screenPolicy = overrideScreenPolicy,
                    )
                } ?: linkToDefaultScreen(isInitialIntent, null, false)
            }
        }
    }

    /**
     * Returns the real path segments or, when there are none, the fragment split on slashes: a
     * fragment of /news/5 gives an empty first element followed by news and 5, and a link with
     * neither gives an empty list.
     */
    private fun Uri.extractSegments(): List<String> = pathSegments.ifEmpty { fragment?.split("/").orEmpty() }

    /**
     * Keeps one entry per distinct key, holding the first value getQueryParameter returns for it,
     * so repeated keys collapse to their first value; the values are already URL-decoded.
     */
    private fun Uri.extractQueryParameters() = mutableMapOf<String, String>().apply {
        queryParameterNames.forEach { key ->
            getQueryParameter(key)?.let {
                put(key, it)
            }
        }
    }

    /**
     * Filters out every character for which isWhitespace is true and reparses the rest;
     * percent-encoded spaces are plain text at this point and survive.
     */
    private fun Uri.removeWhitespace(): Uri {
        val cleanedUrl = this.toString().filterNot { it.isWhitespace() }
        return Uri.parse(cleanedUrl)
    }

    /**
     * Answers without navigating: a link qualifies only if its host is one of the site hosts and
     * its segments match a route name. Landing patterns, feature flags and query keys are not
     * consulted here.
     */
    override fun uriCanBeHandled(uri: Uri): Boolean {
        val cleanedUri = uri.removeWhitespace()
        if (!checkUriHost(cleanedUri)) {
            return false
        }
        val segments = cleanedUri.extractSegments()

        return hasDestinationForSegments(segments)
    }

    /**
     * A membership test over route names, not a router: containsAny ignores position, so bets
     * anywhere in the path qualifies, while containsConsecutive needs the pair adjacent and in
     * order. An empty segment list qualifies too. These names are listed independently of
     * handleUri, so a route added there needs a matching entry here before uriCanBeHandled reports
     * it.
     */
    private fun hasDestinationForSegments(segments: List<String>): Boolean {
        return segments.containsAny("sports") ||
        segments.containsAny("coupon") ||
        segments.containsConsecutive("app", "landings") ||
        segments.containsAny("landings", "promo") ||
        segments.containsAny("promo-vip") ||
        segments.containsAny("bets") ||
        segments.containsAny("live") ||
        segments.containsConsecutive("sport", "event") ||
        segments.containsAny("loyalty-iframe") ||
        segments.containsAny("loyalty-internal") ||
        segments.containsAny("login") ||
        segments.containsAny("registration") ||
        segments.containsAny("restore-password") ||
        segments.containsAny("deposit-limits") ||
        segments.containsAny("change-password", "changePassword") ||
        segments.containsAny("responsible") ||
        segments.containsAny("superexpress", "toto") ||
        segments.containsAny("deposit") ||
        segments.containsAny("withdraw") ||
        segments.containsConsecutive("cart", "main") ||
        segments.containsConsecutive("cart", "history") ||
        segments.containsAny("bonuses", "bonuses-and-actions", "rewards", "rewards-promo") ||
        segments.containsAny("actions_tournaments") ||
        segments.containsAny("requests", "tickets", "clientSupport") ||
        segments.containsConsecutive("ticket", "new") ||
        segments.containsConsecutive("requests", "new") ||
        segments.containsAny("chat") ||
        segments.containsAny("verification") ||
        segments.containsAny("verification-upgrade") ||
        segments.containsAny("change-email") ||
        segments.containsAny("change-phone") ||
        segments.containsConsecutive("ext", "addresses") ||
        segments.containsConsecutive("pages", "promo") ||
        segments.containsAny("statistic") ||
        segments.containsAny("news") ||
        segments.containsAny("help-center") ||
        segments.containsAny("casino") ||
        segments.containsAny("pages", "rules", "accept-rules", "terms-and-conditions", "official-documents") ||
        segments.containsAny("app-debug") ||
        segments.containsAny("quick-games", "lobby") ||
        segments.containsAny("communications") ||
        segments.containsAny("euro-2024") ||
        segments.containsConsecutive("app-system-settings", "notifications") ||
        segments.containsAny("app-system-settings") ||
        segments.containsAny("specials") ||
        segments.containsConsecutive("authProcess", "registration") ||
        segments.containsConsecutive("authProcess", "login") ||
        segments.containsConsecutive("profile", "history") ||
        segments.containsConsecutive("lottery") ||
        segments.containsAny("tournaments") ||
        segments.containsAny(SHORT_URL_SIGN) ||
            segments.firstOrNull() == "apps" ||
            segments.isEmpty()
    }

    /**
     * Entry for links raised inside the app: always routed as non-initial, so unforced
     * default-screen fallbacks come back Ignored, and an explicit anchorId overrides the URI
     * fragment.
     */
    override fun handleUri(
        uri: Uri,
        anchorId: String?,
        chainConfig: ScreenChainConfig?,
        initialScreenAnchor: ScreenAnchor?,
        additionalTitle: IStringVO?,
    ): Single<UriHandleResult> {
        return handleUri(
            uri = uri,
            isInitialIntent = false,
            anchorId = anchorId ?: uri.fragment,
            chainConfig = chainConfig,
            initialScreenAnchor = initialScreenAnchor,
            additionalTitle = additionalTitle,
        )
    }

    /**
     * One when decides the destination and the first matching branch wins, so branch order is
     * behaviour: favorites before sports, the sports sub-cases before the plain sports branch, and
     * consecutive pairs such as pages/promo or ticket/new before broader tests that would also
     * match them. A link that matches nothing ends in the web fallback.
     */
    private fun handleUri(
        uri: Uri,
        isInitialIntent: Boolean,
        anchorId: String?,
        chainConfig: ScreenChainConfig? = null,
        initialScreenAnchor: ScreenAnchor? = null,
        additionalTitle: IStringVO? = null,
    ): Single<UriHandleResult> {
        // Cleaned again because this method is also reached from the public overload and from
        // resolved short links, neither of which passes through the cleanup in handleIntent.
        val cleanedUri = uri.removeWhitespace()
        // Reported once per call, so a short link reports both itself and the full URL it resolves
        // to, because linkToFullUrl calls back into this method.
        analyticsController.notifyOnUriOpen(cleanedUri)

        val pathSegments = cleanedUri.extractSegments()
        val queryParameters = cleanedUri.extractQueryParameters()

        return when {

            // The pattern match and the web fallback use the uri as passed in, while the promoId
            // lookup uses the cleaned copy.
            checkUriMatchesConfigLandingPattern(uri) -> {
                linkToPromosWeb(cleanedUri, isInitialIntent, chainConfig)
                    ?: linkToWeb(uri.toString(), isInitialIntent, null, false)
            }

            // Site host without path and query opens the default screen
            checkUriHost(uri) && pathSegments.isEmpty() && queryParameters.isEmpty() -> linkToDefaultScreen(
                isInitialIntent,
                chainConfig,
                true,
            )

            // Short link: s/<hash>
            pathSegments.size == 2 && pathSegments.first() == "s" -> linkToFullUrl(pathSegments, isInitialIntent)

            // Tested before every sports branch, so a path such as sports/favorites opens the
            // favourites page of my bets.
            pathSegments.containsAny("favorites") -> linkToFavorites(isInitialIntent, chainConfig)

            // For one app variant only, sports/tournament/... skips the size-based branches and
            // goes to linkToSports, which opens an event when the last segment is numeric and the
            // general upcoming line otherwise.
            pathSegments.containsAny("sports") && pathSegments.getFollowingElement("sports") == "tournament" && appMetaInfo.appVariant == AppVariant.PARIBET_RU -> linkToSports(isInitialIntent, chainConfig, pathSegments)

            // sports/<discipline>/<tournament>/<event>
            pathSegments.containsAny("sports") && pathSegments.getAllFollowingElements("sports").size == 3 -> {
                // Three segments after sports, as in sports/football/12/345, give discipline alias
                // football, tournament 12 and event 345, searched from the sports token.
                linkToEvent(isInitialIntent, chainConfig, LineType.UPCOMING, pathSegments, "sports")
            }

            // sports/featured/5 precedes the two-segment branch that would also match it and
            // passes featured=5 to the smart filter; a non-numeric value becomes a null filter id.
            pathSegments.containsConsecutive("sports", "featured") && pathSegments.getFollowingElement("featured") != null -> linkToSmartFiler(
                isInitialIntent,
                chainConfig,
                mapOf("featured" to pathSegments.getFollowingElement("featured").orEmpty()),
            )

            pathSegments.containsAny("sports") && pathSegments.getAllFollowingElements("sports").size == 1 -> {
                // One segment after sports, as in sports/tennis, resolves that alias to a
                // discipline id.
                linkToSportDiscipline(isInitialIntent, chainConfig, pathSegments)
            }

            pathSegments.containsAny("sports") && pathSegments.getAllFollowingElements("sports").size == 2 -> {
                // Two segments, as in sports/tennis/12, give a discipline and a tournament id with
                // no event id.
                linkToEvent(isInitialIntent, chainConfig, LineType.UPCOMING, pathSegments, "sports")
            }

            // The sports links still unmatched have either no segment or four or more after
            // sports; of these, a featured query parameter selects a smart filter.
            pathSegments.containsAny("sports") && queryParameters.containsKey("featured") -> linkToSmartFiler(isInitialIntent, chainConfig, queryParameters)

            // Otherwise linkToSports treats a numeric last segment as an event id; a bare sports
            // path opens the general upcoming line.
            pathSegments.containsAny("sports") -> linkToSports(isInitialIntent, chainConfig, pathSegments)

            // coupon/abc shares coupon abc on the top screen; a bare coupon path opens the plain
            // top screen.
            pathSegments.containsAny("coupon") -> linkToSharedCouponItems(isInitialIntent, chainConfig, pathSegments)

            // Tested before the official-documents branch, which matches any pages segment and
            // would otherwise take pages/promo.
            pathSegments.containsConsecutive("pages", "promo") -> linkToPromo(isInitialIntent, chainConfig)

            pathSegments.containsAny(
                "pages",
                "terms-and-conditions", "rules", "accept-rules", "official-documents",
            ) -> {
                // Whether a native content screen or a web view opens is decided by feature flags
                // inside linkToOfficialDocuments.
                linkToOfficialDocuments(uri, isInitialIntent, chainConfig, pathSegments, additionalTitle)
            }

            pathSegments.containsConsecutive("app", "landings") -> {
                // app/landings/x opens the promos web screen with the last segment x as its promo
                // id; it precedes the broader landings branch below.
                linkTo(
                    initialIntent = isInitialIntent,
                    targetIsRootScreen = false,
                    screenAvailability = Availability.ALWAYS,
                    payload = PromosWebPayload(pathSegments.lastOrNull()),
                    chainConfig = chainConfig,
                )
            }

            pathSegments.containsAny("loyalty-iframe") -> {
                // loyalty-iframe needs a promoId query parameter; without it the top screen is
                // forced open as root.
                linkToPromosWeb(uri, isInitialIntent, chainConfig) ?: linkToDefaultScreen(isInitialIntent, null, true)
            }

            pathSegments.containsAny("loyalty-internal") -> {
                // loyalty-internal needs an actionId query parameter; without it the top screen is
                // forced open as root.
                linkToLoyalty(uri, isInitialIntent, chainConfig) ?: linkToDefaultScreen(isInitialIntent, null, true)
            }

            pathSegments.containsAny("deposit-limits") -> linkToDepositLimits(isInitialIntent, chainConfig)

            pathSegments.containsAny("landings", "promo") -> {
                // With promoId the promos web screen opens; otherwise the landing opens in an
                // internal web view with locale, session, device and theme parameters added.
                linkToPromosWeb(cleanedUri, isInitialIntent, chainConfig)
                    ?: linkToLanding(isInitialIntent, chainConfig, uri, additionalTitle)
            }

            // Picks the first loyalty action whose type name contains VIP and opens its promo.
            pathSegments.containsAny("promo-vip") -> linkToVipPromo(isInitialIntent, chainConfig)

            // bets and live set the line type and serve as the starting token for alias,
            // tournament and event: live/football/12/345 opens live event 345 in discipline
            // football and tournament 12.
            pathSegments.containsAny("bets") -> linkToEvent(isInitialIntent, chainConfig, LineType.UPCOMING, pathSegments)
            pathSegments.containsAny("live") -> linkToEvent(isInitialIntent, chainConfig, LineType.LIVE, pathSegments)
            // sport/event uses only the last segment, read as an event id, with no line type.
            pathSegments.containsConsecutive("sport", "event") -> linkToEvent(isInitialIntent, chainConfig, null, pathSegments)

            // Sign-in and sign-up are SIGNED_OUT_ONLY, so a signed-in user gets SignOutRequired
            // instead of either screen.
            pathSegments.containsAny("login") || pathSegments.containsConsecutive("authProcess", "login") -> linkToSignIn(
                isInitialIntent,
                chainConfig,
            )

            // All query parameters of the link travel with the sign-up process payload.
            pathSegments.containsAny("registration") || pathSegments.containsConsecutive("authProcess", "registration") -> linkToSignUp(
                isInitialIntent,
                chainConfig,
                uri.extractQueryParameters(),
            )

            // Password recovery opens in any session state; change-password, responsible, deposit
            // and withdraw require sign-in and otherwise show sign-in carrying the target as its
            // redirect.
            pathSegments.containsAny("restore-password") -> linkToPasswordRecovery(isInitialIntent, chainConfig)
            pathSegments.containsAny("change-password", "changePassword") -> linkToPasswordChange(isInitialIntent, chainConfig)
            pathSegments.containsAny("responsible") -> linkToResponsibleGaming(isInitialIntent, chainConfig)

            // The deposit form opens with an unknown source screen.
            pathSegments.containsAny("deposit") -> linkToDeposit(isInitialIntent, chainConfig)
            pathSegments.containsAny("withdraw") -> linkToWithdrawal(isInitialIntent, chainConfig)

            // cart/main opens the top screen pushed forward rather than as root.
            pathSegments.containsConsecutive("cart", "main") -> linkToCouponItems(isInitialIntent, chainConfig)

            pathSegments.containsConsecutive("cart", "history") -> {
                // cart/history/XYZ opens the history of bet XYZ; with nothing after history the
                // top screen opens instead.
                linkToCouponHistory(isInitialIntent, chainConfig, pathSegments)
            }

            // The last segment is read either as a news category or as an article id.
            pathSegments.containsAny("news") -> linkToNews(isInitialIntent, chainConfig, pathSegments)
            pathSegments.containsAny("bonuses", "bonuses-and-actions", "rewards") -> {
                // A promocode query parameter switches to the promo code page and passes the code
                // along; without it bonuses, bonuses-and-actions and rewards open the bonuses
                // page.
                linkToBonuses(
                    isInitialIntent,
                    chainConfig,
                    if (uri.getQueryParameter("promocode") != null) BonusesPageType.PROMO_CODE else BonusesPageType.BONUSES,
                    uri.getQueryParameter("promocode"),
                )
            }

            pathSegments.containsAny("rewards-promo") -> {
                // Same as the branch above, except that without a promocode the promotion page
                // opens.
                linkToBonuses(
                    isInitialIntent,
                    chainConfig,
                    if (uri.getQueryParameter("promocode") != null) BonusesPageType.PROMO_CODE else BonusesPageType.PROMOTION,
                    uri.getQueryParameter("promocode"),
                )
            }

            // actions_tournaments and tournaments reach the same tournaments web screen.
            pathSegments.containsAny("actions_tournaments") -> linkToTournaments(isInitialIntent, chainConfig)

            pathSegments.containsConsecutive("ticket", "new") || pathSegments.containsConsecutive("requests", "new") -> {
                // ticket/new and requests/new come before the requests branch, which would
                // otherwise read new as a ticket id; a subjectName query parameter selects a
                // ticket template by name.
                linkToSupportTicketCreation(isInitialIntent, chainConfig, uri.getQueryParameter("subjectName"))
            }

            // With one element containsConsecutive is a plain membership test, so chat anywhere in
            // the path matches.
            pathSegments.containsConsecutive("chat") -> linkToChat(isInitialIntent, chainConfig)
            pathSegments.containsAny("requests", "tickets", "clientSupport") -> {
                // requests/42 or tickets/42 opens ticket 42 when the newer tickets feature is on;
                // otherwise the tickets tab of the support container opens.
                linkToSupportTickets(isInitialIntent, chainConfig, pathSegments)
            }

            pathSegments.containsAny("verification", "verification-upgrade") -> {
                // verification and verification-upgrade refresh the session before choosing
                // between the identification process and sign-in.
                linkToIdent(isInitialIntent, chainConfig, pathSegments, uri)
            }

            pathSegments.containsAny("change-email") -> linkToChangeEmail(isInitialIntent, chainConfig)

            pathSegments.containsAny("change-phone") -> linkToChangePhone(isInitialIntent, chainConfig)

            pathSegments.containsConsecutive("ext", "addresses") -> {
                // Opens the clubs screen when that feature is enabled and forces the top screen
                // otherwise.
                linkToClubs(isInitialIntent, chainConfig)
            }

            // statistic opens only while the statistics feature is Enabled with a URL; Disabled is
            // handled as an unforced default.
            pathSegments.containsAny("statistic") -> linkToStatistics(isInitialIntent, chainConfig)

            // Passes the segments after help-center as category aliases, plus the anchor id and
            // the chain's initial anchor.
            pathSegments.containsAny("help-center") -> linkToHelpCenter(isInitialIntent, chainConfig, pathSegments, anchorId, initialScreenAnchor)
            // The whole link is forwarded as the games url together with parameters parsed from
            // its path and query.
            pathSegments.containsAny("casino") -> linkToCasino(isInitialIntent, chainConfig, uri, pathSegments, queryParameters)
            // live-casino and virtual-games open their game type as root with no url.
            pathSegments.containsAny("live-casino") -> linkToLiveCasino(isInitialIntent, chainConfig)
            pathSegments.containsAny("virtual-games") -> linkToVirtualGames(isInitialIntent, chainConfig)
            // The last segment names the quick games category.
            pathSegments.containsAny("quick-games", "lobby") -> linkToQuickGames(uri, isInitialIntent, chainConfig, pathSegments)
            // app-debug opens debug settings with no session or feature check.
            pathSegments.containsAny("app-debug") -> linkToDebugSettings(uri, isInitialIntent, chainConfig)
            pathSegments.containsAny("communications") -> linkToMarketingSettings(isInitialIntent, chainConfig)
            // euro-2024 picks its results, playoff or group page from the segment right after it.
            pathSegments.containsAny("euro-2024") -> linkToEuCup(isInitialIntent, pathSegments, chainConfig)
            // The notifications pair must be tested before bare app-system-settings, which would
            // also match it; both open Android system settings outside the app.
            pathSegments.containsConsecutive("app-system-settings", "notifications") -> linkToNotificationsSettings()
            pathSegments.containsAny("app-system-settings") -> linkToSettings()

            // Lottery needs the feature enabled and a non-blank lottery URL.
            pathSegments.containsAny("lottery") -> linkToLottery(isInitialIntent, chainConfig)

            pathSegments.containsAny("tournaments") -> linkToTournaments(isInitialIntent, chainConfig)
            // profile/history opens bets operations when that feature is on, and otherwise the top
            // screen as root.
            pathSegments.containsConsecutive("profile", "history") -> linkToProfile(isInitialIntent, chainConfig)

            // Links starting with apps open the top screen only for an initial intent, because the
            // request is unforced.
            pathSegments.firstOrNull() == "apps" -> linkToDefaultScreen(isInitialIntent, chainConfig, false)

            // A path that matched nothing but carries promoId opens the promos web screen.
            queryParameters.containsKey("promoId") -> {
                linkToPromosWeb(cleanedUri, isInitialIntent, chainConfig) ?: linkToDefaultScreen(isInitialIntent, chainConfig, true)
            }

            // The alias is routed without the caller's chain config, so linkTo picks Forward or
            // Root itself; an alias with no payload forces the top screen.
            queryParameters.containsKey("deepLink") -> {
                linkToDeepLinkAlias(uri, isInitialIntent, null) ?: linkToDefaultScreen(isInitialIntent, null, true)
            }

            // Hosts matched by checkUriOneLink are reported Ok without opening any screen.
            checkUriOneLink(uri) -> Single.just(UriHandleResult.Ok)

            else -> {
                // Anything left opens as a web page: https in an internal view with the optional
                // title, other protocols externally.
                linkToWeb(cleanedUri, isInitialIntent, chainConfig, additionalTitle)
            }
        }
    }

    /**
     * Reports whether a link should be treated as a plain web page: any host other than the site
     * hosts counts as web, and a site link counts as web only when none of the route names below
     * is present.
     */
    override fun checkUriIsWeb(uri: Uri): Boolean {
        val cleanedUri = uri.removeWhitespace()
        val isUriHostMatch = checkUriHost(cleanedUri)
        if (!isUriHostMatch) {
            return true
        }
        val segments = cleanedUri.extractSegments()

        // pages, rules and terms-and-conditions count as in-app only while their native-content
        // feature is enabled, matching the choice made in linkToOfficialDocuments; a site link
        // with no segments counts as in-app.
        return !(
            segments.containsAny("favorites") ||
                (segments.containsAny("sports") && segments.getAllFollowingElements("sports").size == 3) ||
                segments.containsAny("sports") ||
                segments.containsAny("coupon") ||
                segments.containsConsecutive("pages", "promo") ||
                segments.containsConsecutive("app", "landings") ||
                segments.containsAny("landings", "promo") ||
                segments.containsAny("bets") ||
                segments.containsAny("live") ||
                segments.containsAny("loyalty-iframe") ||
                segments.containsConsecutive("sport", "event") ||
                segments.containsAny("login") ||
                segments.containsAny("registration") ||
                segments.containsAny("restore-password") ||
                segments.containsAny("change-password", "changePassword") ||
                segments.containsAny("deposit-limits") ||
                segments.containsAny("responsible") ||
                segments.containsAny("deposit") ||
                segments.containsAny("withdraw") ||
                segments.containsConsecutive("authProcess", "registration") ||
                segments.containsConsecutive("authProcess", "login") ||
                segments.containsConsecutive("cart", "main") ||
                segments.containsConsecutive("cart", "history") ||
                segments.containsAny("bonuses", "bonuses-and-actions", "rewards", "rewards-promo") ||
                segments.containsConsecutive("ticket", "new") ||
                segments.containsConsecutive("requests", "new") ||
                segments.containsConsecutive("chat") ||
                segments.containsAny("requests", "tickets", "clientSupport") ||
                segments.containsAny("verification", "verification-upgrade") ||
                segments.containsAny("change-email") ||
                segments.containsAny("change-phone") ||
                segments.containsConsecutive("ext", "addresses") ||
                segments.containsAny("statistic") ||
                segments.containsAny("news") ||
                segments.containsAny("help-center") ||
                segments.containsAny("casino") ||
                segments.containsAny("communications") ||
                segments.containsAny("euro-2024") ||
                segments.containsConsecutive("app-system-settings", "notifications") ||
                segments.containsAny("app-system-settings") ||
                segments.containsAny("lottery") ||
                segments.containsAny("tournaments") ||
                segments.containsConsecutive("profile", "history") ||
                segments.firstOrNull() == "apps" ||
                (segments.containsAny("pages", "official-documents") && appFeatures.nativeUserPages.isEnabled) ||
                (segments.containsAny("rules", "accept-rules") && appFeatures.nativeRules.isEnabled) ||
                (segments.containsAny("terms-and-conditions") && appFeatures.nativeTermsAndConditions.isEnabled) ||
                segments.containsAny(SHORT_URL_SIGN) ||
                segments.isEmpty()
            )
    }

    /**
     * Reports whether the app has its own page for a link; the opposite default to checkUriIsWeb,
     * since hosts other than the site hosts return false here.
     */
    override fun hasPageInApp(uri: Uri): Boolean {
        val cleanedUri = uri.removeWhitespace()
        val isUriHostMatch = checkUriHost(cleanedUri)
        if (!isUriHostMatch) {
            return false
        }

        val segments = cleanedUri.extractSegments()
        val queryParameters = cleanedUri.extractQueryParameters()

        // An empty path counts as in-app only when no query key spelled deeplink is present; the
        // native-content pages follow the same feature flags as in checkUriIsWeb.
        return (
            segments.containsAny("sports") ||
                segments.containsAny("coupon") ||
                segments.containsConsecutive("app", "landings") ||
                segments.containsAny("bets") ||
                segments.containsAny("live") ||
                segments.containsConsecutive("sport", "event") ||
                segments.containsAny("loyalty-iframe") ||
                segments.containsAny("loyalty-internal") ||
                segments.containsAny("login") ||
                segments.containsAny("registration") ||
                segments.containsAny("restore-password") ||
                segments.containsAny("deposit-limits") ||
                segments.containsAny("change-password", "changePassword") ||
                segments.containsAny("responsible") ||
                segments.containsAny("superexpress", "toto") ||
                segments.containsAny("deposit") ||
                segments.containsAny("withdraw") ||
                segments.containsConsecutive("cart", "main") ||
                segments.containsConsecutive("cart", "history") ||
                segments.containsAny("bonuses", "bonuses-and-actions", "rewards", "rewards-promo") ||
                segments.containsAny("requests", "tickets", "clientSupport") ||
                segments.containsConsecutive("ticket", "new") ||
                segments.containsConsecutive("requests", "new") ||
                segments.containsAny("chat") ||
                segments.containsAny("verification") ||
                segments.containsAny("verification-upgrade") ||
                segments.containsAny("change-email") ||
                segments.containsAny("change-phone") ||
                segments.containsConsecutive("ext", "addresses") ||
                segments.containsAny("news") ||
                segments.containsAny("help-center") ||
                segments.containsAny("casino") ||
                segments.containsAny("app-debug") ||
                segments.containsAny("quick-games", "lobby") ||
                segments.containsAny("communications") ||
                segments.containsAny("euro-2024") ||
                segments.containsConsecutive("app-system-settings", "notifications") ||
                segments.containsAny("app-system-settings") ||
                segments.containsAny("lottery") ||
                segments.containsAny("tournaments") ||
                segments.containsConsecutive("authProcess", "registration") ||
                segments.containsConsecutive("authProcess", "login") ||
                segments.containsConsecutive("profile", "history") ||
                segments.firstOrNull() == "apps" ||
                (segments.containsAny("pages", "official-documents") && appFeatures.nativeUserPages.isEnabled) ||
                (segments.containsAny("rules", "accept-rules") && appFeatures.nativeRules.isEnabled) ||
                (segments.containsAny("terms-and-conditions") && appFeatures.nativeTermsAndConditions.isEnabled) ||
                segments.containsAny(SHORT_URL_SIGN) ||
                (segments.isEmpty() && !queryParameters.containsKey("deeplink"))
        )
    }

    /**
     * Queues an internal payments dialog with a fixed composite id and a continue button through
     * the in-app messaging use case, then navigates through the router.
     */
    override fun sendSuccessfulDepositMessage() {
        inAppMessagingPopupsUC.sendInternalMessage(
            InAppMessage.Dialog(
                compositeId = CompositeInAppMessageId(InAppMessageSource.INTERNAL, "deposit_success_notification"),
                kind = InAppMessageKind.PAYMENTS,
                payload = null,
                showTimeMillis = null,
                title = IStringVO.Resource(R.string.payment_deposit_dialog_success_title),
                description = IStringVO.Resource(R.string.payment_deposit_dialog_success_message),
                dismissButton = InAppMessage.Dialog.ButtonVO(true, IStringVO.Resource(R.string.general_continue)),
                isCancellable = true,
            ),
        )
        // When the web-games redirect repository holds a URL, the casino games screen opens at it;
        // otherwise the top screen opens with no shared coupon.
        webGamesRedirectRepository.getUrl()?.let {
            router.openScreen(
                WebGamesPayload.ByType(
                    type = WebGamesType.CASINO,
                    url = it,
                ),
            )
        } ?: router.openScreen(TopPayload(shortUrlCoupon = null))
    }

    override fun sendPendingDepositMessage() {
        // The top screen opens before the dialog is obtained, so the pending message is shown over
        // it.
        router.openScreen(TopPayload())
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.payment_deposit_dialog_pending_message),
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.payment_deposit_dialog_pending_title))
                    addPrimaryButton(IStringVO.Resource(R.string.general_continue))
                }.build(),
            ),
        ).show()
    }

    /**
     * Shows only a dialog and leaves the current screen; its strings come from the core
     * implementation's resources rather than this module's.
     */
    override fun sendFailedDepositMessage() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(com.meldalor.core.impl.fon.R.string.err_unknown),
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(com.meldalor.core.impl.fon.R.string.payment_deposit_dialog_error_title))
                    addPrimaryButton(IStringVO.Resource(com.meldalor.core.impl.fon.R.string.action_retry))
                }.build(),
            ),
        ).show()
    }

    /**
     * Shows only a dialog, with a cancel-specific title, message and button, and leaves the
     * current screen.
     */
    override fun sendCancelledDepositMessage() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_title))
                    addPrimaryButton(IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_btn))
                }.build(),
            ),
        ).show()
    }

    /**
     * Resolves a short link's hash to its full URL and routes that through handleUri with the same
     * initial flag and no anchor.
     */
    private fun linkToFullUrl(segments: List<String>, isInitialIntent: Boolean): Single<UriHandleResult> {
        // Reached only for two-segment paths starting with the sign, so segments s and abc give
        // index 1 and hash abc.
        val hashIndex = segments.indexOf(SHORT_URL_SIGN) + 1
        return if (hashIndex < 0 || hashIndex > segments.lastIndex) {
            linkToDefaultScreen(isInitialIntent, null, false)
        } else {
            val hashParam = segments[hashIndex]
            // A missing or blank fullUrl falls back to the unforced default screen, and any error
            // along the chain, including one raised while routing the resolved link, ends as
            // Ignored.
            fullUrlRepository.getFullUrl(hashParam)
                .flatMap { fullUrlResponse ->
                    fullUrlResponse.getInstanceOrNull()?.fullUrl
                        ?.takeIf { it.isNotBlank() }
                        ?.let { fullUrl ->
                            val fullUri = Uri.parse(fullUrl)
                            handleUri(fullUri, isInitialIntent, null)
                        } ?: linkToDefaultScreen(isInitialIntent, null, false)
                }
                .onErrorReturn { UriHandleResult.Ignored }
        }
    }

    /**
     * Starts an ACTION_VIEW activity for the link in a new task, which allows starting from a
     * non-activity context; an exception while starting reports Ignored.
     */
    private fun linkToTelegram(uri: Uri): Single<UriHandleResult> {
        return try {
            Intent(Intent.ACTION_VIEW).apply {
                data = uri
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                context.startActivityIfExists(it)
            }
            Single.just(UriHandleResult.Ok)
        } catch (ex: Exception) {
            Single.just(UriHandleResult.Ignored)
        }
    }

    /**
     * Opens this app's notification settings page in the system; each path returns Ok once the
     * activity has been started.
     */
    private fun linkToNotificationsSettings(): Single<UriHandleResult> {
        // From API 26 the documented action with EXTRA_APP_PACKAGE is used and any failure reports
        // Ignored; both outcomes return, so the code below runs only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return try {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }.let {
                    context.startActivity(it)
                }
                Single.just(UriHandleResult.Ok)
            } catch (ex: Exception) {
                Single.just(UriHandleResult.Ignored)
            }
        }

        // Before API 26 the action string is set directly with app_package and app_uid extras; if
        // starting it throws, the app details settings page is tried instead.
        return try {
            Intent().apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("app_package", context.packageName)
                putExtra("app_uid", context.applicationInfo.uid)
            }.let {
                context.startActivity(it)
            }
            Single.just(UriHandleResult.Ok)
        } catch (ex: Exception) {
            linkToSettings()
        }
    }

    /**
     * Opens the upcoming line filtered to one discipline, named by the segment right after sports.
     */
    private fun linkToSportDiscipline(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
    ): Single<UriHandleResult> {
        val disciplineAlias = segments.getFollowingElement("sports")?.trim()
        return if (!disciplineAlias.isNullOrBlank()) {
            // The alias lookup runs on the io scheduler and linkTo on the ui scheduler, since
            // linkTo calls the router synchronously. An unknown alias leaves the Maybe empty, and
            // flatMapSingle then fails with NoSuchElementException.
            disciplineContentRepository.getDisciplineIdByAlias(disciplineAlias)
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .flatMapSingle { disciplineId ->
                    val payload = LinePayload(LineType.UPCOMING, disciplineId)
                    linkTo(
                        initialIntent = isInitialIntent,
                        targetIsRootScreen = true,
                        screenAvailability = Availability.ALWAYS,
                        payload = payload,
                        chainConfig = chainConfig,
                    )
                }.doOnError { e ->
                    Timber.e(e)
                    // On any failure the error is logged and the unfiltered upcoming line is
                    // opened from the error callback; the error itself still reaches the
                    // subscriber.
                    val payload = LinePayload(LineType.UPCOMING)
                    linkTo(
                        initialIntent = isInitialIntent,
                        targetIsRootScreen = true,
                        screenAvailability = Availability.ALWAYS,
                        payload = payload,
                        chainConfig = chainConfig,
                    )
                }
        } else {
            // A blank or missing alias is Ignored without any lookup.
            Single.just(UriHandleResult.Ignored)
        }
    }

    /**
     * Opens the system details page for this app, addressed by a package URI built from its
     * package name; any failure reports Ignored.
     */
    private fun linkToSettings(): Single<UriHandleResult> {
        return try {
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", context.packageName, null)
            }.let {
                context.startActivity(it)
            }
            Single.just(UriHandleResult.Ok)
        } catch (ex: Exception) {
            Single.just(UriHandleResult.Ignored)
        }
    }

    /**
     * A numeric last segment, as in sports/.../7, opens event 7 with no line type or discipline,
     * which the typed linkToEvent shows in the upcoming line; otherwise the general upcoming line
     * opens as root.
     */
    private fun linkToSports(
        initialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
    ): Single<UriHandleResult> {
        val sportId = segments.lastOrNull()?.toIntOrNull()
        return if (sportId != null) {
            linkToEvent(initialIntent, chainConfig, eventId = sportId)
        } else {
            linkTo(
                initialIntent = initialIntent,
                targetIsRootScreen = true,
                screenAvailability = Availability.ALWAYS,
                chainConfig = chainConfig,
                payload = LinePayload(LineType.UPCOMING),
            )
        }
    }

    /**
     * With the feature off the top screen is forced; otherwise the lottery URL decides.
     */
    private fun linkToLottery(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        if (!appFeatures.lottery.isEnabled) {
            return linkToDefaultScreen(isInitialIntent, chainConfig, true)
        }
        // firstOrError takes only the first value of the stream, and a stream that completes
        // without one fails the Single; a null or blank URL forces the top screen.
        return lotteryUC.rxLotteryUrl.firstOrError().flatMap {
            val urlBoolean = it.toNullable().isNullOrBlank()
            if (!urlBoolean && appFeatures.lottery.isEnabled) {
                linkTo(
                    initialIntent = isInitialIntent,
                    targetIsRootScreen = false,
                    screenAvailability = Availability.ALWAYS,
                    payload = WebLotteryPayload(),
                    chainConfig = chainConfig,
                )
            } else {
                linkToDefaultScreen(isInitialIntent, chainConfig, true)
            }
        }
    }

    /**
     * Needs the feature enabled and a configured URL, and passes the info URL along; either
     * missing condition forces the top screen.
     */
    private fun linkToTournaments(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return if (!appFeatures.tournaments.isEnabled) {
            linkToDefaultScreen(isInitialIntent, chainConfig, true)
        } else {
            appFeatures.tournaments.url?.let {
                linkTo(
                    initialIntent = isInitialIntent,
                    targetIsRootScreen = false,
                    screenAvailability = Availability.ALWAYS,
                    payload = WebTournamentsPayload(it, appFeatures.tournaments.infoUrl),
                    chainConfig = chainConfig,
                )
            } ?: linkToDefaultScreen(isInitialIntent, chainConfig, true)
        }
    }

    /**
     * Routes a ScreenLinking value carried by an intent; no URI is involved.
     */
    private fun handleScreenLinking(
        screenLinking: ScreenLinking,
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig? = null,
        screenPolicy: OverrideSameScreenPolicy? = null,
    ): Single<UriHandleResult> {
        // Each case maps to one helper: line and live ids are used as event ids with a set line
        // type, BetResult's marker opens that bet's history, and cases not listed open the top
        // screen only for an initial intent.
        return when (screenLinking) {
            is ScreenLinking.GoToEvent -> {
                // Only this case forwards the override policy taken from the intent.
                linkToEvent(
                    initialIntent = isInitialIntent,
                    chainConfig = chainConfig,
                    eventId = screenLinking.eventId,
                    eventFilter = screenLinking.liveFilterInfo,
                    screenPolicy = screenPolicy,
                )
            }
            is ScreenLinking.EventLine -> {
                // The id is fetched as an event before the event screen opens, so a failed fetch
                // fails the result.
                linkToEvent(
                    initialIntent = isInitialIntent,
                    chainConfig = chainConfig,
                    lineType = LineType.UPCOMING,
                    eventId = screenLinking.id,
                )
            }
            is ScreenLinking.EventLive -> {
                linkToEvent(
                    initialIntent = isInitialIntent,
                    chainConfig = chainConfig,
                    lineType = LineType.LIVE,
                    eventId = screenLinking.id,
                )
            }

            is ScreenLinking.Main -> linkToDefaultScreen(isInitialIntent, chainConfig, true)

            is ScreenLinking.SignIn -> linkToSignIn(isInitialIntent, chainConfig)
            is ScreenLinking.SignUp -> linkToSignUp(isInitialIntent, chainConfig, null)
            is ScreenLinking.Deposit -> linkToDeposit(isInitialIntent, chainConfig)
            is ScreenLinking.News -> linkToNews(isInitialIntent, chainConfig, listOfNotNull(screenLinking.id))
            is ScreenLinking.Withdraw -> linkToWithdrawal(isInitialIntent, chainConfig)
            is ScreenLinking.GoToSupportChat -> linkToChat(isInitialIntent, chainConfig)

            is ScreenLinking.GoToCoupon -> linkToCouponItems(isInitialIntent, chainConfig)
            is ScreenLinking.GoToMyBets -> linkToMyBets(isInitialIntent, chainConfig)
            is ScreenLinking.BetResult -> linkToCouponHistory(isInitialIntent, chainConfig, screenLinking.marker)

            is ScreenLinking.GoToSubscriptions -> linkToSubscriptions(isInitialIntent, chainConfig)
            is ScreenLinking.BottomSheet -> {
                // The message is shown on the top screen, opened as root, as an error notification
                // with an optional plain title.
                linkToTopWithBottomSheet(isInitialIntent, chainConfig, screenLinking.message, screenLinking.title)
            }
            is ScreenLinking.Loyalty ->
                linkToLoyalty(isInitialIntent, chainConfig, screenLinking.actionId, screenLinking.queryParams)

            else -> linkToDefaultScreen(isInitialIntent, chainConfig, false)
        }
    }

    /**
     * Opens the top screen or declines: a non-initial, unforced request returns Ignored without
     * navigating. Forced requests make the top screen the root, and an initial unforced one also
     * gets Root unless a chain config is given, because linkTo uses Root for every initial link.
     */
    internal fun linkToDefaultScreen(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        forceToOpenTop: Boolean,
    ): Single<UriHandleResult> {

        if (!isInitialIntent && !forceToOpenTop) {
            return Single.just(UriHandleResult.Ignored)
        }
        // Trace for an initial, unforced call: linkTo gets a TopPayload that is not root, nothing
        // is prepended because the payload already is a TopPayload, and the chain is Root.
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = forceToOpenTop,
            screenAvailability = Availability.ALWAYS,
            payload = TopPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens a landing in an internal web view after adding locale, fsid, clientId, sysId and theme
     * query parameters; a value already present in the link wins over the session or device value.
     */
    private fun linkToLanding(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        uri: Uri,
        additionalTitle: IStringVO?,
    ): Single<UriHandleResult> {
        // Either may be null without a session; a parameter that is null here is added only when
        // the link already supplies it.
        val clientId = sessionWatcher.clientId?.toString()
        val fsid = sessionWatcher.fsid

        val builder = uri.buildUpon()

        // Falls back to the variant's default theme when the stored theme id matches none of that
        // variant's themes.
        val currentTheme = AppTheme.getAllThemes(appMetaInfo.appVariant)
            .firstOrNull { it.id == themeManager.themeId }
            ?: AppTheme.getDefaultTheme(appMetaInfo.appVariant)

        // The three listed themes map to main and every other theme maps to dark.
        val themeParam = when (currentTheme) {
            AppTheme.FonLight,
            AppTheme.ParibetDefault,
            AppTheme.FonRetro,
            -> "main"

            else -> "dark"
        }

        // setOf keeps insertion order, so theme is handled last and the blank-theme rebuild below
        // keeps the parameters added before it.
        for (param in setOf("locale", "fsid", "clientId", "sysId", "theme")) {
            when (param) {
                "locale" -> {
                    // Locale is always added: the link's own value, or else the device's
                    // two-letter locale.
                    val value = uri.getQueryParameter(param) ?: deviceInfo.localeISO2
                    builder.appendQueryParameter(param, value)
                }
                "clientId" -> {
                    // Added only when the link or the session has a value, the link's value first.
                    if (uri.getQueryParameter(param) != null || clientId != null) {
                        val value = uri.getQueryParameter(param) ?: clientId
                        builder.appendQueryParameter(param, value)
                    }
                }
                "fsid" -> {
                    if (uri.getQueryParameter(param) != null || fsid != null) {
                        val value = uri.getQueryParameter(param) ?: fsid
                        builder.appendQueryParameter(param, value)
                    }
                }
                "sysId" -> {
                    // sysId is always added, from the link or else from the device.
                    val value = uri.getQueryParameter(param) ?: deviceInfo.sysId.toString()
                    builder.appendQueryParameter(param, value)
                }
                "theme" -> {
                    // No theme in the link adds the current one; a blank theme is replaced by
                    // rebuilding the query without it; a non-blank theme from the link is kept as
                    // it is.
                    val themeValue = uri.getQueryParameter(param)
                    if (themeValue == null) {
                        builder.appendQueryParameter(param, themeParam)
                    } else if (themeValue.isBlank()) {
                        // The rebuild reads through extractQueryParameters, so each key keeps only
                        // its first value afterwards.
                        val currentQueryParams = builder.build().extractQueryParameters()
                        builder.clearQuery()
                        currentQueryParams.forEach { (key, value) ->
                            if (key != param) {
                                builder.appendQueryParameter(key, value)
                            }
                        }
                        builder.appendQueryParameter(param, themeParam)
                    }
                }
            }
        }

        // DrawerMenuItemPolicy.Retain keeps the current drawer selection, and the title is empty
        // unless the caller supplied one.
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = WebPayload.internal(
                url = builder.build().toString(),
                title = additionalTitle ?: emptyStringVO(),
                drawerMenuItemPolicy = DrawerMenuItemPolicy.Retain,
            ),
            chainConfig = chainConfig,
        )
    }

    /**
     * Pulls a discipline alias, tournament id and event id out of a path and hands them to the
     * typed linkToEvent.
     */
    private fun linkToEvent(
        initialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        lineType: LineType?,
        segments: List<String>,
        startingSegment: String? = null,
    ): Single<UriHandleResult> {
        // With no line type only the last segment counts: sport/event/777 gives event 777, while a
        // non-numeric last segment gives null, which the typed overload reports as Ignored.
        if (lineType == null) {
            val eventId = segments.lastOrNull()?.toIntOrNull()
            return linkToEvent(initialIntent, chainConfig, null, null, null, eventId)
        }
        // The starting token defaults to bets or live by line type; the sports routes pass sports
        // instead.
        val tokenToFind = startingSegment ?: when (lineType) {
            LineType.UPCOMING -> "bets"
            LineType.LIVE -> "live"
        }
        // getFollowingElement returns null if the element is not found or if it is the last element.
        val disciplineAlias = segments.getFollowingElement(tokenToFind)?.trim()
        // Each later segment is found by the value of the one before it, via its first occurrence:
        // bets/football/12/345 yields football, 12 and 345, and a non-numeric tournament or event
        // becomes null.
        val tournamentSegment = disciplineAlias?.let { segments.getFollowingElement(it)?.trim() }
        val eventSegment = tournamentSegment?.let { segments.getFollowingElement(it)?.trim() }
        return linkToEvent(
            initialIntent,
            chainConfig,
            lineType,
            disciplineAlias,
            tournamentSegment?.toIntOrNull(),
            eventSegment?.toIntOrNull(),
        )
    }

    /**
     * Chooses the most specific line screen its arguments allow, always as root: one event, a
     * discipline with an optional tournament, or the whole line of a type.
     */
    private fun linkToEvent(
        initialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        lineType: LineType? = null,
        disciplineAlias: String? = null,
        tournamentId: Int? = null,
        eventId: Int? = null,
        eventFilter: EventLiveFilterInfo? = null,
        screenPolicy: OverrideSameScreenPolicy? = null,
    ): Single<UriHandleResult> {
        // With an event id the event is fetched first and navigation waits for it; a failed fetch
        // fails the returned Single.
        if (eventId != null) {
            if (disciplineAlias != null) {
                // With an alias as well, the discipline id is resolved on the io scheduler before
                // the event is fetched, and the line type defaults to upcoming.
                return disciplineContentRepository.getDisciplineIdByAlias(disciplineAlias)
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .observeOn(schedulersProvider.uiScheduler)
                    .flatMapSingle { disciplineId ->
                        eventRepository.getEvent(eventId)
                            .observeOn(schedulersProvider.uiScheduler)
                            .flatMap {
                                linkTo(
                                    initialIntent = initialIntent,
                                    targetIsRootScreen = true,
                                    screenAvailability = Availability.ALWAYS,
                                    payload = LinePayload(lineType ?: LineType.UPCOMING, disciplineId, tournamentId, eventId, false),
                                    chainConfig = chainConfig,
                                    screenPolicy = screenPolicy,
                                )
                            }
                    }
                    .doOnError { e ->
                        Timber.e(e)
                        // On failure the error is logged and the unfiltered line of that type is
                        // opened from the error callback; the error still reaches the subscriber.
                        linkTo(
                            initialIntent = initialIntent,
                            targetIsRootScreen = true,
                            screenAvailability = Availability.ALWAYS,
                            payload = LinePayload(lineType ?: LineType.UPCOMING),
                            chainConfig = chainConfig,
                            screenPolicy = screenPolicy,
                        )
                    }
            }
            // Without an alias the event screen opens with no discipline id.
            return eventRepository.getEvent(eventId)
                .observeOn(schedulersProvider.uiScheduler)
                .flatMap {
                    linkTo(
                        initialIntent = initialIntent,
                        targetIsRootScreen = true,
                        screenAvailability = Availability.ALWAYS,
                        payload = LinePayload(lineType ?: LineType.UPCOMING, null, tournamentId, eventId, false),
                        chainConfig = chainConfig,
                        screenPolicy = screenPolicy,
                    )
                }
        }

        return when {
            // No event id and no line type, as for a sport/event link whose last segment is not
            // numeric, ends as Ignored.
            lineType == null -> Single.just(UriHandleResult.Ignored)
            // No alias opens the whole line of the given type.
            disciplineAlias == null -> {
                linkTo(
                    initialIntent = initialIntent,
                    targetIsRootScreen = true,
                    screenAvailability = Availability.ALWAYS,
                    payload = LinePayload(lineType),
                    chainConfig = chainConfig,
                    screenPolicy = screenPolicy,
                )
            }
            else -> {
                // A digits-only alias is used as the discipline id directly, so bets/3/12 opens
                // discipline 3 and tournament 12 with no lookup.
                if (TextUtils.isDigitsOnly(disciplineAlias)) {
                    Maybe.just(disciplineAlias.toInt())
                } else {
                    disciplineContentRepository.getDisciplineIdByAlias(disciplineAlias)
                }
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .observeOn(schedulersProvider.uiScheduler)
                    .flatMapSingle { disciplineId ->
                        linkTo(
                            initialIntent = initialIntent,
                            targetIsRootScreen = true,
                            screenAvailability = Availability.ALWAYS,
                            payload = LinePayload(lineType, disciplineId, tournamentId, null, false),
                            chainConfig = chainConfig,
                            screenPolicy = screenPolicy,
                        )
                    }
                    .doOnError { e ->
                        Timber.e(e)
                        // Same logged fallback to the unfiltered line as above.
                        linkTo(
                            initialIntent = initialIntent,
                            targetIsRootScreen = true,
                            screenAvailability = Availability.ALWAYS,
                            payload = LinePayload(lineType),
                            chainConfig = chainConfig,
                            screenPolicy = screenPolicy,
                        )
                    }
            }
        }
    }

    /**
     * SIGNED_OUT_ONLY, so linkTo never shows sign-in to a signed-in user.
     */
    private fun linkToSignIn(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_OUT_ONLY,
            payload = SignInPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Uses the sign-up process URL from its use case; when none is configured the top screen is
     * forced.
     */
    private fun linkToSignUp(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        queryParameters: Map<String, String>?,
    ): Single<UriHandleResult> {
        return signUpProcessUrlUC.signUpProcessUrlUC?.let { uri ->
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.SIGNED_OUT_ONLY,
                chainConfig = chainConfig,
                payload = ProcessWebPayload(uri, ProcessWebPayload.Process.SignUp(queryParameters)),
            )
        } ?: linkToDefaultScreen(isInitialIntent, chainConfig, true)
    }

    /**
     * Opens in any session state.
     */
    private fun linkToPasswordRecovery(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = PasswordRecoveryPayloadV2(),
            chainConfig = chainConfig,
        )
    }

    /**
     * A signed-out user sees sign-in first, carrying password change as its redirect.
     */
    private fun linkToPasswordChange(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = PasswordChangePayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Requires sign-in, as the other account screens below do.
     */
    private fun linkToResponsibleGaming(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = ResponsibleGamingPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens the deposit form with an unknown source screen; requires sign-in.
     */
    private fun linkToDeposit(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        println("IntentHandler#linkToDeposit")
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.unknown),
            chainConfig = chainConfig,
        )
    }

    private fun linkToWithdrawal(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = PaymentPayload.withdrawal(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens the support container on its default tab in any session state.
     */
    private fun linkToChat(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = SupportContainerPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens the favourites page of my bets, the same destination as a favorites link.
     */
    private fun linkToSubscriptions(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = MyBetsPayload(MyBetsPageType.Favorites),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens the top screen but not as root, so for a later intent it is pushed forward.
     */
    private fun linkToCouponItems(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = TopPayload(),
            chainConfig = chainConfig,
        )
    }

    private fun linkToMyBets(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = MyBetsPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * coupon/abc passes abc as the short-url coupon of the top screen; with nothing after coupon
     * the plain top screen opens.
     */
    private fun linkToSharedCouponItems(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
    ): Single<UriHandleResult> {
        val couponId = segments.getFollowingElement("coupon")
        return if (couponId == null) {
            linkToCouponItems(isInitialIntent, chainConfig)
        } else {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = TopPayload(shortUrlCoupon = couponId),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * cart/history/XYZ uses XYZ as the bet marker; with nothing after history the top screen
     * opens.
     */
    private fun linkToCouponHistory(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
    ): Single<UriHandleResult> {
        return linkToCouponHistory(
            isInitialIntent,
            chainConfig,
            segments.getFollowingElement("history"),
        )
    }

    /**
     * With the bonus feature off the top screen is forced; otherwise the bonuses screen requires
     * sign-in and carries the page type and optional promo code.
     */
    private fun linkToBonuses(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        pageType: BonusesPageType,
        promocode: String?,
    ): Single<UriHandleResult> {
        return if (!appFeatures.bonusSettings.isEnabled) {
            linkToDefaultScreen(isInitialIntent, chainConfig, true)
        } else {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.SIGNED_IN_ONLY,
                payload = BonusesPayloadV2(pageType = pageType, promoCode = promocode),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Opens one support ticket or the tickets tab; requires sign-in either way.
     */
    private fun linkToSupportTickets(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
    ): Single<UriHandleResult> {
        // The id follows tickets if present, else requests: requests/42 gives 42, and
        // clientSupport alone gives none.
        val ticketId = segments.getFollowingElement("tickets")
            ?: segments.getFollowingElement("requests")
        // The support container on its tickets tab opens when there is no id or the newer tickets
        // feature is off.
        val payload = if (ticketId == null || !appFeatures.supportSettings.isTickets2Enabled) {
            SupportContainerPayload(SupportContainerPayload.Tab.TICKETS)
        } else {
            TicketPayload(ticketId)
        }
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = payload,
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens ticket templates for a new request; requires sign-in.
     */
    private fun linkToSupportTicketCreation(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        subjectName: String?,
    ): Single<UriHandleResult> {
        // A missing session or missing attributes count as not blocked.
        val isSessionFullyBlocked = sessionWatcher.sessionInfo?.attributes?.createTicketBlocked ?: false
        // Without a subject name all templates are listed; with one, the template of that name is
        // chosen.
        return if (subjectName == null) {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.SIGNED_IN_ONLY,
                payload = TicketTemplatesPayload.forThemes(isSessionFullyBlocked),
                chainConfig = chainConfig,
            )
        } else {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.SIGNED_IN_ONLY,
                payload = TicketTemplatesPayload.forThemeByName(isSessionFullyBlocked, subjectName),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Decides internal or external by the link's protocol.
     */
    private fun linkToWeb(
        uri: Uri,
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        additionalTitle: IStringVO?,
    ): Single<UriHandleResult> {
        // https stays in an internal view with the optional title; any other protocol opens
        // externally and drops the title.
        val isSecure = URL(uri.toString()).protocol == "https"
        return if (isSecure) {
            linkToWeb(uri.toString(), isInitialIntent, chainConfig, false, additionalTitle)
        } else {
            linkToWeb(uri.toString(), isInitialIntent, chainConfig, true)
        }
    }

    /**
     * Wraps a URL into an external or internal web payload, opened not as root and in any session
     * state.
     */
    private fun linkToWeb(
        url: String,
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        isExternal: Boolean,
        additionalTitle: IStringVO? = null,
    ): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = if (isExternal) WebPayload.external(url) else WebPayload.internal(url, additionalTitle ?: emptyStringVO()),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens a rules, terms or user page natively when its feature is enabled, and as a mobile web
     * page otherwise.
     */
    private fun linkToOfficialDocuments(
        uri: Uri,
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
        title: IStringVO?,
    ): Single<UriHandleResult> {
        // Order decides: rules first, then terms-and-conditions, then pages or official-documents,
        // each only while its native feature is on; native screens use the OpenOnTop policy and
        // web pages none.
        val (payload, screenPolicy) = when {
            segments.containsAny("rules", "accept-rules") && appFeatures.nativeRules.isEnabled -> {
                NativeContentPayloadV2(NativeRuleType.RULE, false, title = title) to OverrideSameScreenPolicy.OpenOnTop
            }
            segments.containsAny("terms-and-conditions") && appFeatures.nativeTermsAndConditions.isEnabled -> {
                NativeContentPayloadV2(NativeRuleType.TERMS_AND_CONDITIONS, false, title = title) to OverrideSameScreenPolicy.OpenOnTop
            }
            segments.containsAny("pages", "official-documents") && appFeatures.nativeUserPages.isEnabled -> {
                // pages/privacy gives page id privacy; when pages is absent the id follows
                // official-documents, and either may be null.
                val pageId = if (segments.contains("pages")) {
                    segments.getFollowingElement("pages")
                } else {
                    segments.getFollowingElement("official-documents")
                }
                NativeContentPayloadV2(NativeRuleType.USER_PAGES, false, pageId, title) to OverrideSameScreenPolicy.OpenOnTop
            }
            else -> {
                // The web fallback uses the rewritten mobile pages link with the webview flag.
                val urlToOpen = constructWebViewUri(uri).toString()
                WebPayload.internal(urlToOpen) to null
            }
        }
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = payload,
            chainConfig = chainConfig,
            screenPolicy = screenPolicy,
        )
    }

    /**
     * Opens quick games, waiting for the product list first when the native lobby is enabled.
     */
    private fun linkToQuickGames(
        uri: Uri,
        initialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
    ): Single<UriHandleResult> {
        // The category is the last segment: quick-games/crash gives crash, and a bare quick-games
        // path gives quick-games itself.
        val quickGamesCategory = segments.takeIf { it.isNotEmpty() }?.last() ?: "lobby"

        return when {
            // With the feature off the top screen opens, pushed forward rather than forced as
            // root.
            !appFeatures.quickGames.isEnabled -> linkTo(
                initialIntent = initialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = TopPayload(),
                chainConfig = chainConfig,
            )
            appFeatures.quickGames.isNativeLobbyEnabled -> {
                // With the native lobby the products are fetched and the screen opens only after
                // they arrive; the emitted value is not used, and a failure fails the Single.
                getQuickGamesProductsUC.invoke()
                    .flatMap {
                        linkTo(
                            initialIntent = initialIntent,
                            targetIsRootScreen = false,
                            screenAvailability = Availability.ALWAYS,
                            payload = QuickGamesPayload(quickGamesCategory),
                            chainConfig = chainConfig,
                        )
                    }
            }
            else -> linkTo(
                initialIntent = initialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = QuickGamesPayload(quickGamesCategory),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Opens debug settings in any session state.
     */
    private fun linkToDebugSettings(uri: Uri, isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = DebugSettingsPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens the identification process, or sign-in when no process URL is available for a
     * signed-out user.
     */
    private fun linkToIdent(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
        uri: Uri,
    ): Single<UriHandleResult> {
        // Refreshes the session before reading the identification process URL, on the io
        // scheduler, then decides on the ui scheduler.
        return sessionUpdater.updateSession()
            .flatMap {
                identProcessUrlUC.identProcessUrl?.let { identProcessUrl ->
                    ProcessWebPayload(identProcessUrl, ProcessWebPayload.Process.Ident)
                }.toOptionalSingle()
            }.subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .flatMap { identPayload ->
                val payload = identPayload.toNullable()
                when {
                    // No process URL: a signed-in user gets Ignored, and a signed-out user gets
                    // sign-in that redirects back to the original link.
                    payload == null -> {
                        if (sessionWatcher.isSignedIn) {
                            Single.just(UriHandleResult.Ignored)
                        } else {
                            // ForwardModal replaces the caller's chain config for this sign-in.
                            linkTo(
                                initialIntent = isInitialIntent,
                                targetIsRootScreen = false,
                                screenAvailability = Availability.ALWAYS,
                                payload = SignInPayload(redirectOnSuccess = SignInPayload.RedirectOnSuccess.Uri(uri)),
                                chainConfig = ScreenChainConfig.ForwardModal(),
                            )
                        }
                    }
                    else -> {
                        // With a process URL the process opens and requires sign-in.
                        linkTo(
                            initialIntent = isInitialIntent,
                            targetIsRootScreen = false,
                            screenAvailability = Availability.SIGNED_IN_ONLY,
                            payload = payload,
                            chainConfig = chainConfig,
                        )
                    }
                }
            }
    }

    /**
     * A null marker opens the top screen; otherwise the history of that single bet opens in any
     * session state.
     */
    private fun linkToCouponHistory(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        betMarker: String?,
    ): Single<UriHandleResult> {
        return if (betMarker == null) {
            linkToCouponItems(isInitialIntent, chainConfig = chainConfig)
        } else {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = SingleCouponHistoryPayload(betMarker),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Opens email change; requires sign-in.
     */
    private fun linkToChangeEmail(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = EmailPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens phone change; requires sign-in.
     */
    private fun linkToChangePhone(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = PhoneChangePayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Bets operations require sign-in; the top screen used when that feature is off opens as root.
     */
    private fun linkToProfile(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return if (appFeatures.bet.isBetsOperationsWithdrawalEnabled) {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.SIGNED_IN_ONLY,
                payload = BetsOperationsWithdrawalPayload(),
                chainConfig = chainConfig,
            )
        } else {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = true,
                screenAvailability = Availability.ALWAYS,
                payload = TopPayload(),
                chainConfig = chainConfig,
            )
        }
    }

    private fun linkToClubs(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult> {
        return if (appFeatures.clubsAddresses.isEnabled) {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = ClubsPayload(),
                chainConfig = chainConfig,
            )
        } else {
            linkToDefaultScreen(isInitialIntent, chainConfig, true)
        }
    }

    /**
     * With the feature off the top screen is forced; with a custom promo URL the promo opens in an
     * internal web view under the section_quests title with the promo drawer item picked;
     * otherwise the native promo screen opens.
     */
    private fun linkToPromo(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return if (!appFeatures.promo.isEnabled) {
            linkToDefaultScreen(isInitialIntent, chainConfig, true)
        } else {
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = appFeatures.promo.customUrl?.let {
                    WebPayload.internal(
                        it,
                        IStringVO.Resource(R.string.section_quests),
                        DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Promo),
                    )
                } ?: PromoPayload(),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Opens in any session state, unlike most other account screens here.
     */
    private fun linkToDepositLimits(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = DepositLimitsPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens the configured statistics URL in an internal web view with the statistics drawer item
     * picked.
     */
    private fun linkToStatistics(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult> {
        return when (val statistic = appFeatures.statistics) {
            // Disabled is handled as an unforced default, so later intents are Ignored.
            IAppFeatures.Statistics.Disabled -> linkToDefaultScreen(isInitialIntent, chainConfig, false)
            is IAppFeatures.Statistics.Enabled -> {
                linkTo(
                    initialIntent = isInitialIntent,
                    targetIsRootScreen = false,
                    screenAvailability = Availability.ALWAYS,
                    payload = WebPayload.internal(
                        url = statistic.url,
                        title = IStringVO.Resource(R.string.section_statistics),
                        drawerMenuItemPolicy = DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Statistics),
                    ),
                    chainConfig = chainConfig,
                )
            }
        }
    }

    /**
     * With the feature off the top screen is forced; otherwise a category list or one article
     * opens, using the Replace policy.
     */
    private fun linkToNews(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
    ): Single<UriHandleResult> {
        if (!appFeatures.news.isEnabled) {
            return linkToDefaultScreen(isInitialIntent, chainConfig, true)
        }
        // The last segment is the identifier, wherever news appears in the path.
        val newId = segments.last()

        // A value equal to some NewsCategory value opens that category's list; anything else is
        // taken as an article id.
        val payload = if (newId in NewsCategory.values().map { it.value }) {
            NewsPayload(newId)
        } else {
            NewsDetailsPayload(NewsDetails.ById(newId))
        }

        return linkTo(
            chainConfig = chainConfig,
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = payload,
            screenPolicy = OverrideSameScreenPolicy.Replace,
        )
    }

    /**
     * With the feature off the top screen is forced; otherwise the help center opens at the given
     * categories and anchor.
     */
    private fun linkToHelpCenter(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        segments: List<String>,
        anchorId: String?,
        initialScreenAnchor: ScreenAnchor?,
    ): Single<UriHandleResult> {
        return if (!appFeatures.helpCenter.isEnabled) {
            linkToDefaultScreen(isInitialIntent, chainConfig, true)
        } else {
            // help-center/payments/cards gives the aliases payments and cards; a bare help-center
            // gives none.
            val tag = segments.getAllFollowingElements("help-center")
            // False only when the current chain started at the password recovery anchor.
            val shouldUseRootScreen = initialScreenAnchor != ScreenAnchor.PASSWORD_RECOVERY_ANCHOR
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = HelpCenterPayload(
                    rootCategoryAliases = tag,
                    anchorId = anchorId,
                    shouldUseRootScreen = shouldUseRootScreen,
                    initialScreenAnchorOfCurrentChain = initialScreenAnchor,
                ),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Opens the favourites page of my bets in any session state.
     */
    private fun linkToFavorites(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.ALWAYS,
            payload = MyBetsPayload(MyBetsPageType.Favorites),
            chainConfig = chainConfig,
        )
    }

    /**
     * With the feature off the top screen is forced; otherwise casino games open as root.
     */
    private fun linkToCasino(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        uri: Uri?,
        segments: List<String>,
        queryParameters: Map<String, String>,
    ): Single<UriHandleResult> {
        return if (!appFeatures.casino.isEnabled) {
            linkToDefaultScreen(isInitialIntent, chainConfig, true)
        } else {
            val data = segments
            // Parsed by the segment after casino: game/abc gives game=abc plus the query; a
            // missing or empty game id, launch, or no segment give no parameters; any other
            // segment becomes category plus the query. Query values are added last, so a query key
            // named game or category replaces the path value.
            val index = data.indexOf("casino") + 1
            val segment = data.getOrNull(index)
            val params = if (segment == "game") {
                data.getOrNull(index + 1).takeUnless { it.isNullOrEmpty() }
                    ?.let { mutableMapOf("game" to it).apply { putAll(queryParameters) } } ?: mapOf()
            } else {
                when (segment) {
                    null, "launch" -> mapOf()
                    else -> mutableMapOf("category" to segment).apply { putAll(queryParameters) }
                }
            }

            // Always opened as root, with the full link as its url.
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = true,
                screenAvailability = Availability.ALWAYS,
                payload = WebGamesPayload.ByType(
                    type = WebGamesType.CASINO,
                    url = uri?.toString(),
                    additionalParams = params,
                ),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Opens live casino games as root with no url.
     */
    private fun linkToLiveCasino(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = true,
            screenAvailability = Availability.ALWAYS,
            payload = WebGamesPayload.ByType(
                type = WebGamesType.LIVE_CASINO,
                url = null,
            ),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens virtual games as root with no url.
     */
    private fun linkToVirtualGames(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = true,
            screenAvailability = Availability.ALWAYS,
            payload = WebGamesPayload.ByType(
                type = WebGamesType.VIRTUALS,
                url = null,
            ),
            chainConfig = chainConfig,
        )
    }

    /**
     * The message is supplied through a callback and always marked as an error.
     */
    private fun linkToTopWithBottomSheet(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        message: String,
        title: String? = null,
    ): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = true,
            screenAvailability = Availability.ALWAYS,
            payload = TopPayload(
                notificationMessage = TopPayload.NotificationMessage(
                    title = title?.let { IStringVO.Plain(it) },
                    message = ICharSequenceVO.Callback { message },
                    isError = true,
                ),
            ),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens the top screen as root with a smart filter.
     */
    private fun linkToSmartFiler(
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        queryParameters: Map<String, String>,
    ): Single<UriHandleResult> {
        // A missing or non-numeric featured value gives a null filter id.
        val smartFilterId = queryParameters["featured"]?.toIntOrNull()
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = true,
            screenAvailability = Availability.ALWAYS,
            payload = TopPayload(smartFilterId = smartFilterId),
            chainConfig = chainConfig,
        )
    }

    /**
     * Opens marketing settings; requires sign-in.
     */
    private fun linkToMarketingSettings(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        return linkTo(
            initialIntent = isInitialIntent,
            targetIsRootScreen = false,
            screenAvailability = Availability.SIGNED_IN_ONLY,
            payload = MarketingSettingsPayload(),
            chainConfig = chainConfig,
        )
    }

    /**
     * Routes a loyalty link to the action named by its actionId query parameter.
     */
    private fun linkToLoyalty(uri: Uri, initialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult>? {
        val params = uri.extractQueryParameters()
        // Returns null when the link has no actionId, letting the caller force the top screen.
        return params["actionId"]?.let { actionId ->
            val rawMandatoryQueryParams = params["mandatoryQueryParams"]
            // getQueryParameter has already decoded the value once; it is decoded again as UTF-8,
            // so a twice-encoded parameter string arrives as plain text.
            val mandatoryQueryParams = rawMandatoryQueryParams?.let { URLDecoder.decode(rawMandatoryQueryParams, "utf-8") }
            linkToLoyalty(initialIntent, chainConfig, actionId, mandatoryQueryParams)
        }
    }

    /**
     * Opens the promo of the first VIP loyalty action.
     */
    private fun linkToVipPromo(isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult> {
        // Only the first emitted action list is used, and a null type name never matches. Without
        // a match the promo id is null, and any error reports Ignored.
        return loyaltyController.rxActionInfoList.firstOrError()
            .flatMap { actions ->
                val promoId = actions
                    .firstOrNull { it.actionTypeName?.uppercase()?.contains("VIP") ?: false }
                    ?.promoId

                linkTo(
                    initialIntent = isInitialIntent,
                    targetIsRootScreen = false,
                    screenAvailability = Availability.ALWAYS,
                    payload = PromosWebPayload(promoId),
                    chainConfig = chainConfig,
                )
            }
            .onErrorReturn { UriHandleResult.Ignored }
    }

    /**
     * Opens the URL of the loyalty action with the given id, with the extra query string appended.
     */
    private fun linkToLoyalty(
        initialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        actionId: String,
        queryParams: String? = null,
    ): Single<UriHandleResult> {
        // Only the first emitted action list is used; any error, including a URL parsing error
        // below, reports Ignored through onErrorReturn.
        return loyaltyController.rxActionInfoList.firstOrError()
            .flatMap { actionsInfo ->
                val url = actionsInfo
                    .firstOrNull { it.actionId == actionId }
                    .let { createFullUrl(appFeatures.siteBaseUrl, it?.url, queryParams) }
                    .takeIf { !it.isNullOrBlank() }

                // No matching action or an empty URL opens the unforced default screen.
                if (url == null) {
                    linkToDefaultScreen(initialIntent, chainConfig, false)
                } else {
                    // Only https stays internal; any other protocol opens externally.
                    val isExternal = URL(url).protocol != "https"
                    linkToWeb(url, initialIntent, chainConfig, isExternal)
                }
            }
            .onErrorReturn { UriHandleResult.Ignored }
    }

    /**
     * Returns null for a null or blank relative URL or when the formatter yields nothing;
     * otherwise the query string is appended to the formatted full URL against the site base.
     */
    private fun createFullUrl(baseUrl: String, relativeUrl: String?, queryParams: String? = null): String? {
        return relativeUrl
            ?.takeIf { it.isNotBlank() }
            ?.let { url -> urlFormatter.format(baseUrl, url)?.appendQueryParametersString(queryParams)?.fullUrl }
    }

    /**
     * With the feature off the top screen is forced; otherwise the cup screen opens as root.
     */
    private fun linkToEuCup(
        isInitialIntent: Boolean,
        segments: List<String>,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult> {
        return if (!appFeatures.euCup.isEnabled) {
            linkToDefaultScreen(isInitialIntent, chainConfig = chainConfig, forceToOpenTop = true)
        } else {
            // results, playoff and group must directly follow euro-2024; any other path opens the
            // default cup page.
            val payload = when {
                segments.containsConsecutive("euro-2024", "results") -> WorldCupPayload(WorldCupPayload.WorldCupRedirect.RESULTS)
                segments.containsConsecutive("euro-2024", "playoff") -> WorldCupPayload(WorldCupPayload.WorldCupRedirect.PLAY_OFF)
                segments.containsConsecutive("euro-2024", "group") -> WorldCupPayload(WorldCupPayload.WorldCupRedirect.GROUP_STAGE)
                else -> WorldCupPayload()
            }
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = true,
                screenAvailability = Availability.ALWAYS,
                payload = payload,
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Returns null when the link has no promoId, so callers can chain an elvis fallback.
     */
    private fun linkToPromosWeb(
        uri: Uri,
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult>? {
        return uri.extractQueryParameters()["promoId"]?.let { promoId ->
            linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = PromosWebPayload(promoId),
                chainConfig = chainConfig,
            )
        }
    }

    /**
     * Returns null when there is no deepLink parameter or the use case offers no lookup, so
     * callers fall back.
     */
    private fun linkToDeepLinkAlias(uri: Uri, isInitialIntent: Boolean, chainConfig: ScreenChainConfig?): Single<UriHandleResult>? {
        val params = uri.extractQueryParameters()
        val deepLinkAlias = params["deepLink"] ?: return null
        // The alias key itself is removed from the parameters passed on.
        val queryParams = params.minus("deepLink")
        val payloadOptSingle = getPayloadForDeepLinkUC.invoke(deepLinkAlias, queryParams, uri) ?: return null
        // A payload looked up over the network arrives off the ui thread; linkTo needs the ui thread.
        return payloadOptSingle.observeOn(schedulersProvider.uiScheduler).flatMap { optionalPayload ->
            when (optionalPayload) {
                is None -> Single.just(Unit).observeOn(schedulersProvider.uiScheduler)
                    .flatMap { linkToDefaultScreen(isInitialIntent, chainConfig, true) }
                is Some -> {
                    // Mandatory bookmaker banners and responsible gaming go through a deferred
                    // ui-thread call; other payloads are linked directly.
                    when (val payload = optionalPayload.value) {
                        is MandatoryBookmakerBannersPayload, is ResponsibleGamingPayload ->
                            linkToUsingDefaultScreenConfig(isInitialIntent, chainConfig, payload)
                        else -> linkTo(
                            initialIntent = isInitialIntent,
                            targetIsRootScreen = false,
                            screenAvailability = Availability.ALWAYS,
                            payload = payload,
                            chainConfig = chainConfig,
                        )
                    }
                }
            }
        }
    }

    /**
     * Defers linkTo until subscription and runs it on the ui scheduler, so no navigation happens
     * while the Single is being built.
     */
    private fun linkToUsingDefaultScreenConfig(
        initialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
        payload: BaseScreenPayload,
    ): Single<UriHandleResult> {
        return Single.just(Unit).observeOn(schedulersProvider.uiScheduler)
            .flatMap {
                linkTo(
                    initialIntent = initialIntent,
                    targetIsRootScreen = false,
                    screenAvailability = Availability.ALWAYS,
                    payload = payload,
                    chainConfig = chainConfig,
                )
            }
    }

    private fun linkToPromosWeb(
        promoId: String?,
        isInitialIntent: Boolean,
        chainConfig: ScreenChainConfig?,
    ): Single<UriHandleResult>? {
        if (promoId != null) {
            return linkTo(
                initialIntent = isInitialIntent,
                targetIsRootScreen = false,
                screenAvailability = Availability.ALWAYS,
                payload = PromosWebPayload(promoId),
                chainConfig = chainConfig,
            )
        }
        return null
    }

    /**
     * Central navigation step: applies the session rule, adds bottom screens, chooses the chain
     * config and runs the router chain.
     */
    internal fun linkTo(
        initialIntent: Boolean,
        targetIsRootScreen: Boolean,
        screenAvailability: Availability,
        payload: BaseScreenPayload?,
        chainConfig: ScreenChainConfig?,
        screenPolicy: OverrideSameScreenPolicy? = null,
    ): Single<UriHandleResult> {
        // Signed out only: a signed-in user gets SignOutRequired; for the launching intent the top
        // screen opens first and its result is replaced by SignOutRequired.
        if (screenAvailability == Availability.SIGNED_OUT_ONLY && sessionWatcher.isSignedIn) {
            return if (initialIntent) {
                linkToDefaultScreen(initialIntent, chainConfig, true)
                    .map<UriHandleResult> { UriHandleResult.ScreenUnavailable.SignOutRequired }
            } else {
                Single.just(UriHandleResult.ScreenUnavailable.SignOutRequired)
            }
        }
        // Signed in only: a signed-out user gets sign-in instead, carrying the original payload as
        // its redirect.
        val targetPayload = if (screenAvailability == Availability.SIGNED_IN_ONLY && !sessionWatcher.isSignedIn) {
            SignInPayload(redirectOnSuccess = payload?.let { SignInPayload.RedirectOnSuccess.Payload(it) })
        } else {
            payload
        }

        // The Top prefix is chosen from the original payload, so a signed-out initial deposit link
        // becomes Top, then sign-in with the deposit as redirect.
        val payloads = getBottomScreensPayloads(initialIntent, targetIsRootScreen, payload) + listOfNotNull(targetPayload)
        return if (payloads.isNotEmpty()) {
            // Without an explicit chain config the target is pushed forward, or becomes the root for initial and root links
            val targetChainConfig = chainConfig ?: if (!initialIntent && !targetIsRootScreen) {
                ScreenChainConfig.Forward()
            } else {
                ScreenChainConfig.Root()
            }
            // Navigation happens here, synchronously, when linkTo is called, and the returned
            // Single is already complete; callers needing a lookup or the ui thread call linkTo
            // inside flatMap.
            router.executeChain(*payloads, chainConfig = targetChainConfig, screenPolicy = screenPolicy)
            Single.just(UriHandleResult.Ok)
        } else {
            // Empty only when the payload is null, no sign-in redirect replaces it and no Top
            // prefix is added.
            Single.just(UriHandleResult.Ignored)
        }
    }

    /**
     * True when the link's authority equals that of a configured landing link and either that
     * entry has no path or the link's path starts with it, unless the link's path starts with
     * pages.
     */
    private fun checkUriMatchesConfigLandingPattern(uri: Uri): Boolean {
        // Unparseable links and configured entries are skipped, and an absent configured list
        // never matches.
        val uriData = UrlData.parse(uri.toString()) ?: return false
        val landingListData = appFeatures.landingDeeplinks.orEmpty().mapNotNull { UrlData.parse(it) }
        val matchedAuthoritiesList = landingListData.filter { it.authority == uriData.authority }
        if (matchedAuthoritiesList.isNotEmpty()) {
            matchedAuthoritiesList.forEach { matchedData ->
                val matchedPath = matchedData.path
                // An entry without a path matches every link on its authority.
                if (matchedPath == null) {
                    return true
                }
                if (uriData.path?.startsWith(matchedPath) == true) {
                    // A link whose path starts with pages is left to the document routes even when
                    // its path matches.
                    if (uriData.path?.startsWith("pages") != true) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Matches either host string resource or the host of the configured site base URL, by exact
     * string equality, so subdomains do not match.
     */
    private fun checkUriHost(uri: Uri): Boolean {
        val config = Uri.parse(appFeatures.siteBaseUrl)
        return (
            uri.host == context.getString(R.string.host) ||
                uri.host == context.getString(R.string.host2) ||
                uri.host == config.host
            )
    }

    /**
     * True for hosts containing the one-link domain or starting with l.; handleUri reports such
     * links Ok without navigating.
     */
    private fun checkUriOneLink(uri: Uri): Boolean {
        val host = uri.host
        return host?.contains("onelink.me") == true || host?.startsWith("l.") == true
    }

    /**
     * In order to support back navigation to [TopPayload] we have to add it into the backstack.
     * @param isInitialIntent flag indicates if current intent is first with which application was launched.
     * */
    private fun getBottomScreensPayloads(
        isInitialIntent: Boolean,
        shouldUseRootScreen: Boolean,
        payload: BaseScreenPayload? = null,
    ): Array<BaseScreenPayload> {
        // An initial, non-root link to a screen other than Top gets Top beneath it; non-initial
        // links, root links and Top payloads get nothing added.
        return if (isInitialIntent && !shouldUseRootScreen && payload !is TopPayload) {
            arrayOf(TopPayload())
        } else {
            emptyArray()
        }
    }

    /**
     * Rewrites a document link into the mobile pages form: a path pages/rules becomes
     * mobile/pages/rules/ with webview=true as its only query.
     */
    private fun constructWebViewUri(uri: Uri): Uri {
        // A link that already carries webview is returned unchanged.
        if (uri.queryParameterNames.contains("webview")) return uri
        val pathSegments = uri.pathSegments
        val scheme = uri.scheme
        val host = uri.authority
        // Existing mobile and pages segments are removed wherever they appear, then mobile and
        // pages are put in front.
        val path = pathSegments.filter { it != "mobile" && it != "pages" }

        // Built from an empty URI, so the original query and fragment are dropped.
        val newUri = Uri.parse("").buildUpon()
            .scheme(scheme)
            .authority(host)
            .appendPath("mobile")
            .appendPath("pages")
        for (segment in path) {
            newUri.appendPath(segment)
        }
        // Appending an empty segment leaves a trailing slash before the webview flag.
        newUri.appendPath("").appendQueryParameter("webview", "true")
        return newUri.build()
    }

    /**
     * Requires the elements adjacent and in order: cart then main matches x/cart/main but not
     * main/cart or cart/x/main; no elements always matches.
     */
    private fun List<String>.containsConsecutive(vararg elements: String): Boolean {
        return when {
            elements.isEmpty() -> true
            elements.size == 1 -> this.contains(elements.first())
            else -> Collections.indexOfSubList(this, elements.asList()) >= 0
        }
    }

    /**
     * True when any given name appears anywhere in the list, regardless of position.
     */
    private fun List<String>.containsAny(vararg elements: String): Boolean {
        return elements.any { this.contains(it) }
    }

    private fun List<String>.endsWithAny(vararg elements: String): Boolean {
        return elements.any { this.contains(it) && this.getFollowingElement(it) == null }
    }

    /**
     * Looks only at the first occurrence of element.
     */
    private fun List<String>.getFollowingElement(element: String): String? {
        val index = this.indexOf(element)
        return if (index >= 0) this.getOrNull(index + 1) else null
    }

    /**
     * Everything after the first occurrence, as a subList view; empty when the element is absent
     * or last.
     */
    private fun List<String>.getAllFollowingElements(element: String): List<String> {
        val index = this.indexOf(element)
        return if (index >= 0) this.subList(index + 1, this.size) else emptyList()
    }

    /**
     * Session requirement that linkTo checks before navigating.
     */
    internal enum class Availability {
        /**
         * Signed-out users get sign-in with a redirect to the target instead.
         */
        SIGNED_IN_ONLY,
        /**
         * Signed-in users get SignOutRequired instead.
         */
        SIGNED_OUT_ONLY,
        /**
         * No session check.
         */
        ALWAYS,
    }

    companion object {
        /**
         * Marks a short link; since containsAny matches it anywhere, a segment s in any position
         * makes uriCanBeHandled and hasPageInApp true for a site link.
         */
        private const val SHORT_URL_SIGN = "s"
    }
}
