/*
 * Turns the remotely loaded ConfigDTO held by the config controller into the typed feature flags
 * and settings objects of IAppFeatures. Every property is a getter that reads the config afresh on
 * each access, so nothing is cached here and a newer config shows up on the next read. Each getter
 * walks the nullable features tree with safe calls and falls back to a fixed default when a node
 * is missing; some defaults switch a feature on and others off. A few results also depend on the
 * app variant from IAppMetaInfo or the device locale from IDeviceInfo, and no getter changes any
 * state, so they can be read in any order.
 */
package com.meldalor.core.config.impl.fon.domain

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Holds no fields of its own beyond the three injected collaborators; every value is derived on
 * demand from them.
 */
class AppFeatures @Inject constructor(
    private val configController: IConfigController,
    private val appMetaInfo: IAppMetaInfo,
    private val deviceInfo: IDeviceInfo,
) : IAppFeatures {

    /**
     * Calls configController.config again on every access, so one getter that touches config
     * several times does several reads rather than working from a single snapshot.
     */
    private val config: ConfigDTO get() = configController.config

    override val siteBaseUrl: String
        get() = config.domainUrl?.removeSuffix("/").orEmpty()

    /**
     * Same normalisation as siteBaseUrl: one trailing slash removed, and null becomes an empty
     * string.
     */
    override val staticUrl: String
        get() = config.staticUrl?.removeSuffix("/").orEmpty()

    override val apiEndpoints: Map<String, List<String>>
        get() = config.endpoints?.associate { endpoint ->
            endpoint.serverName to endpoint.hosts?.map { host -> "${endpoint.scheme}://${host.url}" }.orEmpty()
        }.orEmpty()

    /**
     * Passed through unchanged, so null stays null here rather than becoming an empty list.
     */
    override val zalvovikEndpoints: List<String>?
        get() = config.zalvovikEndpoints

    /**
     * Defaults to enabled when the config has no in-app message settings.
     */
    override val inAppMessages: IAppFeatures.InAppMessages
        get() = IAppFeatures.InAppMessages(
            isEnabled = config.features?.inAppMessagesSettings?.isEnabled ?: true
        )

    /**
     * Defaults to enabled when the help center settings are absent.
     */
    override val helpCenter: IAppFeatures.HelpCenter
        get() = IAppFeatures.HelpCenter(
            isEnabled = config.features?.helpCenterSettings?.isEnabled ?: true
        )

    /**
     * With no explicit setting the default depends on the variant: only FON_RU gets club addresses
     * by default; an explicit config value wins for every variant.
     */
    override val clubsAddresses: IAppFeatures.ClubsAddresses
        get() = IAppFeatures.ClubsAddresses(
            isEnabled = config.features?.clubsAddressesSettings?.isEnabled ?: (appMetaInfo.appVariant == AppVariant.FON_RU)
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val nativeRules: IAppFeatures.NativeRules
        get() = IAppFeatures.NativeRules(
            isEnabled = config.features?.nativeRulesSettings?.isEnabled ?: false
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val nativeTermsAndConditions: IAppFeatures.NativeTermsAndConditions
        get() = IAppFeatures.NativeTermsAndConditions(
            isEnabled = config.features?.nativeTermsAndConditionsSettings?.isEnabled ?: false
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val nativeUserPages: IAppFeatures.NativeUserPages
        get() = IAppFeatures.NativeUserPages(
            isEnabled = config.features?.nativeUserPages?.isEnabled ?: false
        )

    /**
     * Defaults to enabled when news settings are absent.
     */
    override val news: IAppFeatures.News
        get() = IAppFeatures.News(
            isEnabled = config.features?.newsSettings?.isEnabled ?: true
        )

    /**
     * Enabled only when a usable statsUrl exists, and the URL handed out already carries the
     * device locale as its last path segment.
     */
    override val statistics: IAppFeatures.Statistics
        get() {
            // Copied into a local so the null check below smart-casts it to a non-null String.
            val statsUrl = config.statsUrl
            // A missing URL disables statistics.
            return if (statsUrl == null) {
                // Returned as the single Disabled value rather than an Enabled with an empty URL.
                IAppFeatures.Statistics.Disabled
            } else if (statsUrl.isBlank()) {
                // A URL of only whitespace is treated the same as a missing one.
                IAppFeatures.Statistics.Disabled
            } else {
                // The locale code is read at call time, so a locale change is reflected on the
                // next access.
                val localeISO2 = deviceInfo.localeISO2
                val urlWithLocale = if (statsUrl.endsWith('/')) {
                    "$statsUrl$localeISO2"
                } else {
                    "$statsUrl/$localeISO2"
                }
                // Carries the finished URL; callers need not append the locale themselves.
                IAppFeatures.Statistics.Enabled(urlWithLocale)
            }
        }

    /**
     * Defaults to enabled when results settings are absent.
     */
    override val results: IAppFeatures.Results
        get() = IAppFeatures.Results(
            isEnabled = config.features?.resultsSettings?.isEnabled ?: true
        )

    /**
     * All three parts read the same paymentSettingsSettings node; when it is absent the whole
     * block defaults to enabled with adding, editing and receipt settings all allowed.
     */
    override val paymentSettings: IAppFeatures.PaymentSettings
        get() = IAppFeatures.PaymentSettings(
            isEnabled = config.features?.paymentSettingsSettings?.isEnabled ?: true,
            cardsPaymentSettings = config.features?.paymentSettingsSettings?.let {
                // When the node exists, its card flags are copied as they are, so the true
                // defaults below apply only when the node is missing entirely.
                IAppFeatures.CardsPaymentSettings(
                    isCardAddingEnabled = it.isCardAddingEnabled,
                    isCardEditingEnabled = it.isCardEditingEnabled
                )
            } ?: IAppFeatures.CardsPaymentSettings(
                isCardAddingEnabled = true,
                isCardEditingEnabled = true
            ),
            withReceiptSettings = config.features?.paymentSettingsSettings?.isShowReceiptSettings ?: true
        )

    /**
     * Defaults to enabled when the payment node is absent.
     */
    override val payment: IAppFeatures.Payment
        get() = IAppFeatures.Payment(
            isEnabled = config.features?.payment?.isEnabled ?: true
        )

    /**
     * The cache lifetime is in minutes; without a configured value it falls back to 24 hours
     * converted to minutes, i.e. 1440. A configured number is widened to Long as is, with no range
     * check.
     */
    override val supportSettings: IAppFeatures.SupportSettings
        get() = IAppFeatures.SupportSettings(
            isEnabled = config.features?.supportSettings?.isEnabled ?: true,
            isTickets2Enabled = config.features?.supportSettings?.isTickets2Enabled ?: true,
            templatesCacheTTLMinutes = config.features?.supportSettings?.templatesCacheTTLMinutes?.toLong()
                ?: TimeUnit.MINUTES.convert(24, TimeUnit.HOURS)
        )

    /**
     * Both flags default to on, but they come from two separate config nodes, so self-exclusion
     * can be set independently of responsible gambling.
     */
    override val responsibleGambling: IAppFeatures.ResponsibleGambling
        get() = IAppFeatures.ResponsibleGambling(
            isEnabled = config.features?.responsibleGamblingSettings?.isEnabled ?: true,
            isSelfExclusionEnabled = config.features?.selfExclusionSettings?.isEnabled ?: true
        )

    /**
     * Defaults to enabled when PIN code settings are absent.
     */
    override val pinCode: IAppFeatures.PinCode
        get() = IAppFeatures.PinCode(
            isEnabled = config.features?.pinCodeSettings?.isEnabled ?: true
        )

    /**
     * Defaults to enabled when bonus settings are absent.
     */
    override val bonusSettings: IAppFeatures.BonusSettings
        get() = IAppFeatures.BonusSettings(
            isEnabled = config.features?.bonusesSettings?.isEnabled ?: true
        )

    /**
     * Withdrawal defaults to on, the other flags to off. The auto-dismiss timer is configured in
     * seconds and converted to milliseconds, e.g. 5 becomes 5000; with no timer it stays null
     * instead of taking a default. betTypeNamesForTickets is passed through and may be null.
     */
    override val bet: IAppFeatures.Bet
        get() = IAppFeatures.Bet(
            isBetsOperationsWithdrawalEnabled = config.features?.bet?.isBetsOperationsWithdrawalEnabled ?: true,
            isWinInAppEnabled = config.features?.bet?.inapp?.winInAppEnabled ?: false,
            inAppAutoDismissTimerMillis = config.features?.bet?.inapp?.autoDismissTimer?.let { TimeUnit.SECONDS.toMillis(it) },
            calculatedBetsIndicatorEnabled = config.features?.bet?.calculatedBetsIndicatorEnabled ?: false,
            isBetsHistoryApiEnabled = config.features?.bet?.betsHistoryApiEnabled ?: false,
            betTypeNamesForTickets = config.features?.bet?.betTypeNamesForTickets
        )

    /**
     * Defaults to enabled when about settings are absent.
     */
    override val aboutSettings: IAppFeatures.AboutSettings
        get() = IAppFeatures.AboutSettings(
            isEnabled = config.features?.aboutSettings?.isEnabled ?: true
        )

    /**
     * Off by default; the URL is passed through and may be null even when the flag is on.
     */
    override val socialInitiativesSettings: IAppFeatures.SocialInitiativesSettings
        get() = IAppFeatures.SocialInitiativesSettings(
            isEnabled = config.features?.socialInitiativesSettings?.isEnabled ?: false,
            url = config.features?.socialInitiativesSettings?.url
        )

    /**
     * The V3 custom URL takes precedence; the older customUrl is used only when the V3 one is
     * null, and both missing leaves customUrl null.
     */
    override val promo: IAppFeatures.PromoSettings
        get() = IAppFeatures.PromoSettings(
            isEnabled = config.features?.promoSettings?.isEnabled ?: true,
            customUrl = config.features?.promoSettings?.customUrlV3
                ?: config.features?.promoSettings?.customUrl
        )

    /**
     * Defaults to allowed when bet settings or the flag are absent.
     */
    override val betSettingsPercentAllowed: Boolean
        get() = config.features?.betSettings?.favoriteBetsPercentEnabled
            ?: true

    /**
     * Defaults to allowed when the flag is absent.
     */
    override val isCouponSellAllowed: Boolean
        get() = config.features?.isCouponSellAllowed
            ?: true

    /**
     * Always yields a GoldBet; a missing maxStake becomes 1.0.
     */
    override val goldBetDefaultSettings: IAppFeatures.GoldBet
        get() {
            // Going through the Double's string form keeps the short decimal: 0.1 becomes
            // BigDecimal 0.1 rather than the long binary expansion that BigDecimal(Double) would
            // give, and the 1.0 default keeps scale 1.
            val maxStake = (config.features?.goldBetSettings?.maxStake ?: 1.0).toString().toBigDecimal()
            // Only the maximum stake is taken from the config.
            return IAppFeatures.GoldBet(
                maxStake = maxStake
            )
        }

    /**
     * Null when the config carries no Azure block; otherwise the three fields are copied one to
     * one.
     */
    override val azureInfo: IAppFeatures.AzureInfo?
        get() = config.azureInfo?.let {
            // Fields are copied as they are, with no check that they are non-empty.
            IAppFeatures.AzureInfo(
                service = it.service,
                hubName = it.hubName,
                key = it.key
            )
        }

    /**
     * Still reads the config even though marked deprecated.
     */
    @Deprecated("deprecated")
    override val remoteIdent: IAppFeatures.RemoteIdent
        get() {
            // Falls back to the two built-in messengers both when the list is missing and when it
            // is empty, so the result never has an empty list.
            val messengers = config.features?.remoteIdent
                ?.messengers
                ?.takeIf {
                    // An empty list counts as "not configured" and triggers the fallback.
                    it.isNotEmpty()
                }
                ?: listOf(
                    "skype", "viber"
                )
            // Wraps whichever list was chosen above.
            return IAppFeatures.RemoteIdent(
                messengers = messengers
            )
        }

    /**
     * Passed through unchanged and may be null.
     */
    override val casinoUrl: String?
        get() = config.casinoUrl

    override val casinoSearchUrl: String?
        get() = config.casinoSearchUrl

    override val liveCasinoUrl: String?
        get() = config.liveCasinoUrl

    override val virtualGamesUrl: String?
        get() = config.virtualGamesUrl

    /**
     * A present transfer node is copied as is; an absent one yields a disabled transfer with an
     * empty download link rather than null.
     */
    override val transfer: IAppFeatures.Transfer
        get() = config.features?.transfer
            ?.let {
                // Uses the node's own enabled flag and link without defaults.
                IAppFeatures.Transfer(
                    isEnabled = it.enabled,
                    appDownloadLink = it.appDownloadLink
                )
            }
            ?: IAppFeatures.Transfer(
                isEnabled = false,
                appDownloadLink = ""
            )

    /**
     * Both flags default to off; the game list is passed through and may be null.
     */
    override val quickGames: IAppFeatures.QuickGames
        get() = IAppFeatures.QuickGames(
            isEnabled = config.features?.quickGames?.isEnabled ?: false,
            games = config.features?.quickGames?.games,
            isNativeLobbyEnabled = config.features?.quickGames?.isNativeLobbyEnabled ?: false
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val lottery: IAppFeatures.LotteryConfig
        get() = IAppFeatures.LotteryConfig(
            isEnabled = config.features?.lottery?.isEnabled ?: false
        )

    /**
     * Off by default; both URLs are passed through and may be null.
     */
    override val tournaments: IAppFeatures.TournamentsConfig
        get() = IAppFeatures.TournamentsConfig(
            isEnabled = config.features?.tournaments?.isEnabled ?: false,
            url = config.features?.tournaments?.url,
            infoUrl = config.features?.tournaments?.infoUrl
        )

    /**
     * Off by default; the info URL may be null.
     */
    @Deprecated("deprecated")
    override val superexpress: IAppFeatures.Superexpress
        get() = IAppFeatures.Superexpress(
            isEnabled = config.features?.superexpress?.isEnabled ?: false,
            superexpressInfoUrl = config.features?.superexpress?.superexpressInfoUrl
        )

    /**
     * Off unless the config explicitly enables it.
     */
    @Deprecated("deprecated")
    override val worldCup: IAppFeatures.WorldCup
        get() = IAppFeatures.WorldCup(
            isEnabled = config.features?.worldCup?.isEnabled ?: false
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val euCup: IAppFeatures.EuCup
        get() = IAppFeatures.EuCup(
            isEnabled = config.features?.euCup?.isEnabled ?: false
        )

    /**
     * An absent list becomes empty, never null.
     */
    override val fanThemes: List<String>
        get() = config.features?.fanThemes.orEmpty()

    /**
     * Enabled only when the splash node exists, its flag is true and it names a type; every other
     * combination gives Disabled.
     */
    override val customSplashState: IAppFeatures.CustomSplashState
        get() {
            // Read once into a local so the null check smart-casts it for the branches below.
            val state = config.features?.customSplash
            // A missing node means no custom splash.
            return if (state != null) {
                // The when covers both Boolean values, so no else branch is needed.
                when (state.isEnabled) {
                    // A true flag without a type still falls back to Disabled.
                    true -> {
                        (state.type)?.let { type ->
                            IAppFeatures.CustomSplashState.Enabled(type)
                        } ?: IAppFeatures.CustomSplashState.Disabled
                    }

                    // An explicitly disabled splash ignores any type that is set.
                    false -> IAppFeatures.CustomSplashState.Disabled
                }
            } else {
                // Same result as an explicit false.
                IAppFeatures.CustomSplashState.Disabled
            }
        }

    /**
     * Defaults to enabled when the node is absent.
     */
    override val matchCenterEventStatistics: IAppFeatures.MatchCenterEventStatistics
        get() = IAppFeatures.MatchCenterEventStatistics(
            isEnabled = config.features?.matchCenterEventStatistics?.isEnabled ?: true
        )

    /**
     * Chat and in-app chat both default to off; the Usedesk configuration is null when the node is
     * absent. Both timers are configured in seconds and converted to milliseconds, e.g. 3 becomes
     * 3000, and stay null when not set.
     */
    override val chat: IAppFeatures.Chat
        get() = IAppFeatures.Chat(
            isEnabled = config.features?.chat?.enabled ?: false,
            usedescConfiguration = config.features?.chat?.usedeskChatConfiguration?.let {
                // The four fields are copied as they are, with no defaults.
                IAppFeatures.Chat.UsedescConfiguration(
                    urlChat = it.urlChat,
                    urlChatApi = it.urlChatApi,
                    companyId = it.companyId,
                    channelId = it.channelId
                )
            },
            inAppEnabled = config.features?.chat?.inapp?.enabled ?: false,
            inAppAutoDismissTimerMillis = config.features?.chat?.inapp?.autoDismissTimer
                ?.let {
                    // Seconds to milliseconds for the regular auto-dismiss timer.
                    TimeUnit.SECONDS.toMillis(it)
                },
            minInAppAutoDismissTimerMillis = config.features?.chat?.inapp?.minAutoDismissTimer
                ?.let {
                    // Seconds to milliseconds for the lower timer bound.
                    TimeUnit.SECONDS.toMillis(it)
                }
        )

    /**
     * Off by default; with no sources configured the list is empty rather than null.
     */
    override val eventStatistics: IAppFeatures.EventStatistics
        get() = IAppFeatures.EventStatistics(
            isEnabled = config.features?.eventStatistics?.isEnabled ?: false,
            availableSources = config.features?.eventStatistics?.availableSources?.map {
                // Each source keeps its alias and URL unchanged.
                IAppFeatures.EventStatistics.Source(
                    alias = it.alias,
                    url = it.url
                )
            }.orEmpty()
        )

    @Deprecated("deprecated")
    override val smartFilterEvents: IAppFeatures.SmartFilterEvents
        get() = IAppFeatures.SmartFilterEvents(
            isEnabled = config.features?.smartFilterEvents?.isEnabled ?: false,
            filterId = config.features?.smartFilterEvents?.filterId
        )

    /**
     * Passed through unchanged and may be null.
     */
    override val defaultScopeMarket: String?
        get() = config.defaultScopeMarket

    /**
     * Defaults to enabled when the node is absent.
     */
    override val feedback: IAppFeatures.Feedback
        get() = IAppFeatures.Feedback(
            isEnabled = config.features?.feedback?.isEnabled ?: true
        )

    /**
     * Defaults to allowed when the node is absent.
     */
    override val translationTimeoutAllowed: Boolean
        get() = config.features?.translationTimeout?.isEnabled ?: true

    /**
     * The marketing communication items become an empty list when any step of the path is missing.
     */
    override val appSettings: IAppFeatures.AppSettings
        get() = IAppFeatures.AppSettings(
            marketingSettings = IAppFeatures.AppSettings.MarketingSettings(
                communicationItems = config.features?.appSettings
                    ?.marketingSettings?.items
                    .orEmpty()
            )
        )

    /**
     * Constant false; the config is not consulted.
     */
    override val allowBonusBetsForSystemBetType: Boolean
        get() = false

    /**
     * Both casino flags default to off.
     */
    override val casino: IAppFeatures.CasinoConfig
        get() {
            // Built fresh on each access like every other settings object here.
            return IAppFeatures.CasinoConfig(
                isEnabled = config.features?.casino?.enabled ?: false,
                isFreespinsEnabled = config.features?.casino?.freespinsEnabled ?: false
            )
        }

    /**
     * Returns null both when the node is missing and when it is disabled, so callers cannot tell
     * those apart; an enabled node may still give null hosts.
     */
    override val landingHosts: List<String>?
        get() = config.features?.landingCookies
            ?.takeIf { it.isEnabled }
            ?.hosts

    /**
     * Hosts are returned only for an enabled node, and each one is normalised to a full URL.
     */
    override val landingDeeplinks: List<String>?
        get() = config.features?.landingDeeplinks
            ?.takeIf { it.isEnabled }
            ?.hosts?.map { host ->
                if (host.startsWith("http")) {
                    host
                } else {
                    "https://$host"
                }
            }

    /**
     * The == true comparison treats a missing flag as false; an absent team list becomes empty.
     */
    override val favoriteTeams: IAppFeatures.FavoriteTeams
        get() = IAppFeatures.FavoriteTeams(
            isEnabled = config.features?.favoriteTeams?.isEnabled == true,
            teams = config.features?.favoriteTeams?.teams?.map {
                // Only id and name are carried over for each team.
                IAppFeatures.FavoriteTeams.Team(
                    id = it.id,
                    name = it.name
                )
            }.orEmpty()
        )

    /**
     * The total bets profit flag defaults to off.
     */
    override val balanceSettings: IAppFeatures.BalanceSettings
        get() = IAppFeatures.BalanceSettings(
            totalBetsProfit = IAppFeatures.BalanceSettings.TotalBetsProfit(
                isEnabled = config.features?.balanceSettings
                    ?.totalBetsProfit
                    ?.isEnabled ?: false,
            )
        )

    /**
     * Both limits are passed through and stay null when not configured; no default limits are
     * applied here.
     */
    override val defaultBetLimits: IAppFeatures.DefaultBetLimits
        get() = IAppFeatures.DefaultBetLimits(
            minSingle = config.features?.defaultBetLimits?.minSingle,
            max = config.features?.defaultBetLimits?.max
        )

    /**
     * Off by default. customFooters stays null when absent, whereas icons become an empty list, so
     * callers must handle the two differently.
     */
    override val footer: IAppFeatures.Footer
        get() = IAppFeatures.Footer(
            isEnabled = config.features?.footer?.isEnabled ?: false,
            type = config.features?.footer?.type,
            customFooters = config.features?.footer?.customFooters?.map {
                // Screen and type are copied per entry without filtering.
                IAppFeatures.Footer.CustomFooter(
                    screen = it.screen,
                    type = it.type
                )
            },
            icons = config.features?.footer?.footerIcons?.map {
                // Each entry keeps its three language-specific values unchanged.
                IAppFeatures.Footer.FooterIcons(
                    en = it.en,
                    el = it.el,
                    ru = it.ru,
                )
            }.orEmpty()
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val languageSelectorOnLaunch: IAppFeatures.LanguageSelectorOnLaunch
        get() = IAppFeatures.LanguageSelectorOnLaunch(
            isEnabled = config.features?.languageSelectorOnLaunch?.isEnabled
                ?: false
        )

    /**
     * Off by default; serverName is passed through and may be null.
     */
    override val meldalorStatistics: IAppFeatures.MeldalorStatistics
        get() = IAppFeatures.MeldalorStatistics(
            isEnabled = config.features?.meldalorStatistics?.isEnabled ?: false,
            serverName = config.features?.meldalorStatistics?.serverName
        )

    /**
     * Depends on the app variant only, never on the config.
     */
    override val tournamentTitleInSingleLine: Boolean
        get() = appMetaInfo.appVariant == AppVariant.PARIBET_RU

    /**
     * The == true comparison treats a missing flag as false.
     */
    override val hmsPushEnabled: IAppFeatures.HmsPush
        get() = IAppFeatures.HmsPush(
            isEnabled = config.features?.hmsPush?.isEnabled == true
        )

    /**
     * Falls back to 30 seconds between offer version updates.
     */
    override val offersSettings: IAppFeatures.OffersSettings
        get() = IAppFeatures.OffersSettings(
            offerVersionUpdateSeconds = config.features?.offers?.offerVersionUpdate ?: 30,
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val useBettingTermsV2: Boolean
        get() = config.features?.bettingTermsV2?.enabled ?: false

    /** The config carries no oxygen action bar feature, so the regular bar texts are used. */
    override val useOxygenActionBar: Boolean
        get() = false

    /** The config carries no such feature either, so the list titles stay scrollable texts. */
    override val useSpannableStringTitlesInsteadOfScrollableText: Boolean
        get() = false

    /**
     * Without config the overall timeout is 6000 ms and each identifier source gets 5000 ms;
     * advertising ID lookup defaults to on, OAID to off, and the AppsFlyer settings carry only a
     * timeout.
     */
    override val advertInfoSettings: IAppFeatures.AdvertInfoSettings
        get() = IAppFeatures.AdvertInfoSettings(
            timeoutMillis = config.features?.advertInfo?.timeoutMillis ?: 6000L,
            adidSettings = IAppFeatures.AdvertInfoSettings.AdidSettings(
                enabled = config.features?.advertInfo?.adidSettings?.enabled ?: true,
                timeoutMillis = config.features?.advertInfo?.adidSettings?.timeoutMillis ?: 5000L
            ),
            oaidSettings = IAppFeatures.AdvertInfoSettings.OaidSettings(
                enabled = config.features?.advertInfo?.oaidSettings?.enabled ?: false,
                timeoutMillis = config.features?.advertInfo?.oaidSettings?.timeoutMillis ?: 5000L
            ),
            appsFlyerUIDSettings = IAppFeatures.AdvertInfoSettings.AppsFlyerUIDSettings(
                timeoutMillis = config.features?.advertInfo?.appsFlyerUIDSettings?.timeoutMillis ?: 5000L
            ),
        )

    /**
     * Lowercases before matching, so "Priority" or "PRIORITY" both select PRIORITY.
     */
    override val supertopSortOrder: IAppFeatures.SupertopSortOrder
        get() = when (config.features?.supertopSortOrder?.lowercase()) {
            "priority" -> {
                // The only value that yields priority ordering.
                IAppFeatures.SupertopSortOrder.PRIORITY
            }

            "sport" -> {
                // An explicit "sport" gives the same result as the fallback below.
                IAppFeatures.SupertopSortOrder.SPORT
            }

            else -> {
                // A missing value or any unknown string falls back to SPORT ordering.
                IAppFeatures.SupertopSortOrder.SPORT
            }
        }

    /**
     * Both ID lists become empty when the settings are absent.
     */
    override val shootoutsSettings: IAppFeatures.ShootoutsSettings
        get() = IAppFeatures.ShootoutsSettings(
            sportIds = config.features?.shootoutsSetting?.sportIds.orEmpty(),
            extraEventKindIds = config.features?.shootoutsSetting?.extraEventKindIds.orEmpty()
        )

    /**
     * The sports list for the displayed score becomes empty when any step of the path is missing.
     */
    override val eventsSettings: IAppFeatures.EventsSettings
        get() = IAppFeatures.EventsSettings(
            displayedScore = IAppFeatures.EventsSettings.DisplayedScore(
                sports = config.features?.eventSettings?.displayedScore?.sports.orEmpty()
            )
        )

    /**
     * Off unless the config explicitly enables it.
     */
    override val mandatoryBookmakerBanner: IAppFeatures.MandatoryBookmakerBanner
        get() = IAppFeatures.MandatoryBookmakerBanner(
            isEnabled = config.features?.mandatoryBookmakerBanner?.isEnabled ?: false
        )

    /**
     * The own overtime feature needs both an enabled config flag and the FON_RU variant, so other
     * variants never get it. Its segment list and the per-sport event kinds fall back to empty
     * lists.
     */
    override val overtimeSettings: IAppFeatures.OvertimeSettings
        get() =
            IAppFeatures.OvertimeSettings(
                meldalorOvertime = IAppFeatures.OvertimeSettings.MeldalorOvertime(
                    isEnabled = (config.features?.overtimeSettings?.meldalorOvertime?.isEnabled == true) &&
                        appMetaInfo.appVariant == AppVariant.FON_RU,
                    segmentsIds = config.features?.overtimeSettings?.meldalorOvertime?.segmentIds.orEmpty()
                ),
                overtimeEventsKindIds = config.features?.overtimeSettings?.overtimeEventsKindIds
                    ?.mapNotNull {
                        // Copied into locals so the null checks below smart-cast them to non-null
                        // values.
                        val sportName = it.sportName
                        // The sport ID is smart-cast the same way as the name.
                        val sportId = it.sportId
                        // An entry missing either its sport name or its sport ID cannot be built.
                        if (sportName == null || sportId == null) {
                            // mapNotNull drops such entries instead of failing, so the result may
                            // be shorter than the configured list.
                            null
                        } else {
                            // Only complete entries get here; a missing event kinds list becomes
                            // empty.
                            IAppFeatures.OvertimeSettings.OvertimeEventsKindIds(
                                sportName = sportName,
                                sportId = sportId,
                                eventKindsIds = it.eventKindsIds.orEmpty()
                            )
                        }
                    }.orEmpty()
            )
}
