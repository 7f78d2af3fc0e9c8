/*
 * Holds the application's configuration as one immutable value tree: AppConfig sits at the root,
 * with nested data classes, two sealed classes and an enum that group feature flags, URLs, limits
 * and per-feature settings. None of the types has behavior. Data classes give structural equals,
 * hashCode and copy, so changing one setting means building a new value, for example
 * config.copy(pinCode = PinCode(isEnabled = true)). Nullable fields mark settings that may be
 * absent, and the sealed classes carry a payload only in their Enabled case.
 */
package com.solrerix.domain.core.config.model

import java.math.BigDecimal

/**
 * Only three parameters in this whole tree have defaults: TotalBetsProfit.isEnabled,
 * EventsSettings.displayedScore and DisplayedScore.sports. Adding a constructor parameter here
 * without a default therefore breaks every place that constructs AppConfig.
 */
data class AppConfig(
    val isDebug: Boolean,
    val isRunningTestApi: Boolean,
    val appVariant: AppVariant,
    val distributionChannel: DistributionChannel,
    val applicationId: String,
    val versionName: String,
    val semanticBuildNumber: SemanticBuildNumber,
    val isTablet: Boolean,
    val isDeveloperOnlyBuild: Boolean,
    // Geoblock
    val shouldUseGeoBlockOnDebug: Boolean,
    // UserAgent
    val userAgentAppName: String,
    // Locales
    val supportedLocales: List<String>,
    // Security
    val isRootDeviceEnabled: Boolean,
    val isEmulatorEnabled: Boolean,
    // Countries
    val defaultCountriesIso: List<String>,
    val siteBaseUrl: String,
    val staticUrl: String,
    val updateUrls: List<String>,
    // Info pages
    val infoPageBaseUrl: String,
    // In-App messages
    val inAppMessages: InAppMessages,
    // Help center
    val helpCenter: HelpCenter,
    // Clubs addresses
    val clubsAddresses: ClubsAddresses,
    // Rules
    val nativeRules: NativeRules,
    // Terms and conditions
    val nativeTermsAndConditions: NativeTermsAndConditions,
    // UserPage
    val nativeUserPages: NativeUserPages,
    // News
    val news: News,
    // Statistics
    val statistics: Statistics,
    // Results
    val results: Results,
    // Responsible gambling
    val responsibleGambling: ResponsibleGambling,
    val pinCode: PinCode,
    val promo: PromoSettings,
    val bonusSettings: BonusSettings,
    val bet: Bet,
    // Payment system settings
    val paymentSettings: PaymentSettings,
    val payment: Payment,
    // Support
    val supportSettings: SupportSettings,
    // Gold bet
    val goldBetDefaultSettings: GoldBet,
    // Azure
    val azureInfo: AzureInfo?,
    // Match center event statistics
    val matchCenterEventStatistics: MatchCenterEventStatistics,
    val eventStatistics: EventStatistics,
    // External URLs
    val casinoUrl: String?,
    val casinoSearchUrl: String?,
    val liveCasinoUrl: String?,
    val virtualGamesUrl: String?,
    // Transfer
    val transfer: Transfer,
    // Quick games
    val quickGames: QuickGames,
    val fanThemes: List<String>,
    val chat: Chat,
    val customSplashState: CustomSplashState,
    // About
    val aboutSettings: AboutSettings,
    // Footer
    val footer: Footer,
    // Balance
    val balanceSettings: BalanceSettings,
    // Meldalor statistics
    val meldalorStatistics: MeldalorStatistics,
    // Access denied
    val accessDeniedForBuilds: BlockedBuilds,
    val hmsPush: HmsPush,
    // OfferSettings
    val offersSettings: OffersSettings,
    // Betting terms
    val useBettingTermsV2: Boolean,
    val httpAuthCredentials: HttpAuthCredentials,
    // Default bet limits
    val defaultBetLimits: DefaultBetLimits,

    val supertopSortOrder: SupertopSortOrder,
    val eventSettings: EventsSettings,

    val overtimeSettings: OvertimeSettings,
    val betSettingsPercentAllowed: Boolean,
    val allowBonusBetsForSystemBetType: Boolean,
    val isCouponSellAllowed: Boolean,
    val defaultScopeMarket: String?,
    val feedback: Feedback,
    val translationTimeoutAllowed: Boolean,
    val casino: CasinoConfig,
    val appSettings: AppSettings,
    val debugSettings: DebugSettings?,
    val landingHosts: List<String>?
) {
    data class HttpAuthCredentials(
        val username: String,
        val password: String
    )

    // This class and the other wrappers holding a single isEnabled flag compare equal whenever
    // their flags match, because equality comes from the data class.
    data class InAppMessages(
        val isEnabled: Boolean
    )

    data class HelpCenter(
        val isEnabled: Boolean
    )

    data class ClubsAddresses(
        val isEnabled: Boolean
    )

    data class NativeRules(
        val isEnabled: Boolean
    )

    data class NativeTermsAndConditions(
        val isEnabled: Boolean
    )

    data class NativeUserPages(
        val isEnabled: Boolean
    )

    data class News(
        val isEnabled: Boolean
    )

    // The url exists only in Enabled, so code can only read it after matching that case. Because
    // the hierarchy is sealed, a when over Statistics with both branches is exhaustive and needs
    // no else branch.
    sealed class Statistics {
        object Disabled : Statistics()
        data class Enabled(
            val url: String
        ) : Statistics()
    }

    data class Results(
        val isEnabled: Boolean
    )

    data class ResponsibleGambling(
        val isEnabled: Boolean,
        val isSelfExclusionEnabled: Boolean
    )

    data class PinCode(
        val isEnabled: Boolean
    )

    data class PromoSettings(
        val isEnabled: Boolean,
        val customUrl: String?
    )

    data class BonusSettings(
        val isEnabled: Boolean
    )

    // The two timer and flag values are independent, and inAppAutoDismissTimerMillis is nullable,
    // so readers must handle null separately from any number.
    data class Bet(
        val isBetsOperationsWithdrawalEnabled: Boolean,
        val isWinInAppEnabled: Boolean,
        val inAppAutoDismissTimerMillis: Long?,
        val calculatedBetsIndicatorEnabled: Boolean
    )

    data class PaymentSettings(
        val cardsPaymentSettings: CardsPaymentSettings,
        val withReceiptSettings: Boolean
    )

    data class CardsPaymentSettings(
        val isCardAddingEnabled: Boolean,
        val isCardEditingEnabled: Boolean
    )

    data class Payment(
        val isEnabled: Boolean
    )

    // templatesCacheTTLMinutes is a non-null Long, so a value is always present, though nothing
    // here limits its range.
    data class SupportSettings(
        val isEnabled: Boolean,
        val isTickets2Enabled: Boolean,
        val templatesCacheTTLMinutes: Long
    )

    // maxStake is a BigDecimal, and BigDecimal.equals compares scale. GoldBet(BigDecimal("1.0"))
    // and GoldBet(BigDecimal("1.00")) are therefore not equal, even though compareTo would report
    // them the same.
    data class GoldBet(
        val maxStake: BigDecimal
    )

    data class AzureInfo(
        val service: String,
        val hubName: String,
        val key: String
    )

    data class MatchCenterEventStatistics(
        val isEnabled: Boolean
    )

    // availableSources is a non-null list, so an empty list, not null, is how no sources are
    // expressed here.
    data class EventStatistics(
        val isEnabled: Boolean,
        val availableSources: List<Source>
    ) {
        data class Source(
            val alias: String,
            val url: String
        )
    }

    data class Transfer(
        val isEnabled: Boolean,
        val appDownloadLink: String
    )

    data class QuickGames(
        val isEnabled: Boolean,
        val games: List<String>?,
        val isNativeLobbyEnabled: Boolean
    )

    data class Chat(
        val isEnabled: Boolean,
        val usedescConfiguration: UsedescConfiguration?,
        val inAppEnabled: Boolean,
        val inAppAutoDismissTimerMillis: Long?
    ) {
        /**
         * The whole block is nullable in Chat, but once present all four strings are non-null.
         */
        data class UsedescConfiguration(
            val urlChat: String,
            val urlChatApi: String,
            val companyId: String,
            val channelId: String
        )
    }

    // As with Statistics, the type string exists only in the Enabled case, and Disabled is a
    // singleton object, so identity checks against it are exact.
    sealed class CustomSplashState {
        object Disabled : CustomSplashState()
        data class Enabled(
            val type: String
        ) : CustomSplashState()
    }

    data class AboutSettings(
        val isEnabled: Boolean
    )

    // type, customFooters and icons are each nullable on their own, so isEnabled does not
    // guarantee that any of them is set.
    data class Footer(
        val isEnabled: Boolean,
        val type: String?,
        val customFooters: List<CustomFooter>?,
        val icons: List<FooterIcons>?
    ) {
        data class CustomFooter(
            val screen: String,
            val type: String?
        )

        /**
         * Each of the three strings may be null independently of the others.
         */
        data class FooterIcons(
            val en: String?,
            val el: String?,
            val ru: String?
        )
    }

    data class BalanceSettings(
        val totalBetsProfit: TotalBetsProfit
    ) {
        /**
         * TotalBetsProfit() with no arguments yields isEnabled = false.
         */
        data class TotalBetsProfit(
            val isEnabled: Boolean = false
        )
    }

    data class MeldalorStatistics(
        val isEnabled: Boolean,
        val serverName: String?
    )

    // Equality on this class is list equality, so [1, 2] and [2, 1] are different values even
    // though they hold the same build numbers.
    data class BlockedBuilds(
        val buildNumbers: List<Int>
    )

    data class HmsPush(
        val isEnabled: Boolean
    )

    data class OffersSettings(
        val offerVersionUpdateSeconds: Long
    )

    // Either bound may be null on its own, and they are Doubles, unlike the BigDecimal used by
    // GoldBet.
    data class DefaultBetLimits(
        val minSingle: Double?,
        val max: Double?
    )

    data class CasinoConfig(
        val isEnabled: Boolean,
        val isFreespinsEnabled: Boolean
    )

    // EventsSettings() gives displayedScore = null, and DisplayedScore() gives sports = null.
    // Readers therefore meet three states: no displayedScore, a displayedScore whose sports is
    // null, and a displayedScore with a list.
    data class EventsSettings(
        val displayedScore: DisplayedScore? = null
    ) {
        data class DisplayedScore(
            val sports: List<Int>? = null
        )
    }

    // Ordinals follow declaration order, PRIORITY = 0 and SPORT = 1. Reordering the entries
    // changes ordinal values and enum compareTo results.
    enum class SupertopSortOrder {
        PRIORITY,
        SPORT,
    }

    // meldalorOvertime holds its own flag and segment ids, while overtimeEventsKindIds is a
    // separate non-null list of per-sport entries.
    data class OvertimeSettings(
        val meldalorOvertime: MeldalorOvertime,
        val overtimeEventsKindIds: List<OvertimeEventsKindIds>
    ) {
        data class MeldalorOvertime(
            val isEnabled: Boolean,
            val segmentsIds: List<Int>
        )
        /**
         * sportName and sportId are stored side by side, and nothing in this class checks that
         * they agree.
         */
        data class OvertimeEventsKindIds(
            val sportName: String,
            val sportId: Int,
            val eventsKindIds: List<Int>
        )
    }

    data class Feedback(
        val isEnabled: Boolean
    )

    // Optional at two levels: AppConfig.debugSettings may be null, and webFrames inside it may
    // also be null.
    data class DebugSettings(
        val webFrames: List<WebFrame>?
    ) {
        data class WebFrame(
            val title: String,
            val url: String
        )
    }

    // communicationItems is a non-null list of plain strings, with no default.
    data class AppSettings(
        val marketingSettings: MarketingSettings
    ) {
        data class MarketingSettings(
            val communicationItems: List<String>
        )
    }
}
