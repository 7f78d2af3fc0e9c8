/*
 * Declares the read-only contract through which the app reads its feature configuration, as one
 * interface whose properties each return a small immutable value type nested inside it. Most
 * groups are data classes with an enable flag and optional parameters, so instances compare by
 * value and can be changed only through copy. Statistics and CustomSplashState are sealed, so a
 * payload such as a URL exists only in the enabled case. Nullable properties and fields have to be
 * null-checked by every reader, since nothing here supplies a fallback value.
 */
package com.meldalor.core.config.api.domain

import java.math.BigDecimal

/**
 * Контракт для доступа к настройкам features для текущей сборки и ее обработанном состоянии
 */
@Suppress("DeprecatedCallableAddReplaceWith")
interface IAppFeatures {

    /**
     * Two separate flags are kept, so a reader can see self-exclusion turned on while the parent
     * feature is off; nothing in this type ties them together.
     */
    val responsibleGambling: ResponsibleGambling
    val bonusSettings: BonusSettings
    val isCouponSellAllowed: Boolean
    val betSettingsPercentAllowed: Boolean
    val chat: Chat
    val statistics: Statistics
    val meldalorStatistics: MeldalorStatistics
    val eventStatistics: EventStatistics
    val results: Results
    /**
     * Kotlin callers of a deprecated member get a compiler warning; the interface-level
     * suppression only silences the inspection about the missing ReplaceWith, not the deprecation
     * itself.
     */
    @Deprecated("deprecated")
    val superexpress: Superexpress
    val tournamentTitleInSingleLine: Boolean
    val payment: Payment
    val transfer: Transfer
    val feedback: Feedback
    val news: News
    @Deprecated("deprecated")
    val worldCup: WorldCup
    val euCup: EuCup
    val translationTimeoutAllowed: Boolean
    val inAppMessages: InAppMessages
    val paymentSettings: PaymentSettings
    val socialInitiativesSettings: SocialInitiativesSettings
    val offersSettings: OffersSettings
    val hmsPushEnabled: HmsPush

    val siteBaseUrl: String
    val staticUrl: String
    /**
     * Each string key maps to a list of endpoint strings; a lookup of an absent key gives null, so
     * readers have to handle that case as well as an empty list.
     */
    val apiEndpoints: Map<String, List<String>>
    val languageSelectorOnLaunch: LanguageSelectorOnLaunch
    @Deprecated("deprecated")
    val remoteIdent: RemoteIdent
    val pinCode: PinCode
    val aboutSettings: AboutSettings
    val eventsSettings: EventsSettings
    val advertInfoSettings: AdvertInfoSettings
    val defaultBetLimits: DefaultBetLimits
    val bet: Bet
    val supportSettings: SupportSettings
    /**
     * Null and an empty list are distinct values here, and the contract does not say what either
     * one means.
     */
    val zalvovikEndpoints: List<String>?
    val appSettings: AppSettings
    val balanceSettings: BalanceSettings
    /**
     * When expressions over this enum cover two cases, SPORT and PRIORITY; adding a constant makes
     * every exhaustive when without an else branch fail to compile.
     */
    val supertopSortOrder: SupertopSortOrder

    val defaultScopeMarket: String?

    val lottery: LotteryConfig

    /**
     * The stake limit is a BigDecimal, unlike the Double limits in DefaultBetLimits, so comparing
     * the two needs an explicit conversion.
     */
    val goldBetDefaultSettings: GoldBet

    val fanThemes: List<String>

    val shootoutsSettings: ShootoutsSettings

    val landingHosts: List<String>?

    val landingDeeplinks: List<String>?

    @Deprecated("deprecated")
    val smartFilterEvents: SmartFilterEvents

    val casinoUrl: String?

    val casino: CasinoConfig

    val overtimeSettings: OvertimeSettings

    /** Показывать логотип букмекера на баннере */
    val mandatoryBookmakerBanner: MandatoryBookmakerBanner

    val matchCenterEventStatistics: MatchCenterEventStatistics

    val useBettingTermsV2: Boolean

    val useOxygenActionBar: Boolean

    val useSpannableStringTitlesInsteadOfScrollableText: Boolean

    val nativeTermsAndConditions: NativeTermsAndConditions

    val nativeRules: NativeRules

    val nativeUserPages: NativeUserPages

    val footer: Footer

    val virtualGamesUrl: String?
    val casinoSearchUrl: String?
    val liveCasinoUrl: String?

    val allowBonusBetsForSystemBetType: Boolean

    /**
     * The whole group is nullable, so readers get either all three strings or none of them.
     */
    val azureInfo: AzureInfo?

    val favoriteTeams: FavoriteTeams

    val clubsAddresses: ClubsAddresses

    val customSplashState: CustomSplashState

    val helpCenter: HelpCenter

    val promo: PromoSettings

    val quickGames: QuickGames

    val tournaments: TournamentsConfig

    data class ResponsibleGambling(
        val isEnabled: Boolean,
        val isSelfExclusionEnabled: Boolean,
    )

    data class BonusSettings(val isEnabled: Boolean)

    data class CasinoConfig(val isEnabled: Boolean, val isFreespinsEnabled: Boolean)

    /**
     * Both auto-dismiss timers are nullable Longs, so readers choose their own handling when
     * either one is absent. UsedescConfiguration is optional even when isEnabled is true.
     */
    data class Chat(
        val isEnabled: Boolean,
        val usedescConfiguration: UsedescConfiguration?,
        val inAppEnabled: Boolean,
        val inAppAutoDismissTimerMillis: Long?,
        val minInAppAutoDismissTimerMillis: Long?,
    ) {
        data class UsedescConfiguration(
            val urlChat: String,
            val urlChatApi: String,
            val companyId: String,
            val channelId: String,
        )
    }

    /**
     * Disabled is a singleton with no data, while Enabled carries the URL, so code cannot read a
     * statistics URL without first matching the enabled case, and a when over both subclasses
     * needs no else.
     */
    sealed class Statistics {
        object Disabled : Statistics()
        data class Enabled(val url: String) : Statistics()
    }

    data class MeldalorStatistics(val isEnabled: Boolean, val serverName: String?)

    data class EventStatistics(
        val isEnabled: Boolean,
        val availableSources: List<Source>
    ) {
        /**
         * A list of sources can hold several entries with the same alias, because the type puts no
         * uniqueness rule on it.
         */
        data class Source(val alias: String, val url: String)
    }

    data class Results(val isEnabled: Boolean)

    data class Superexpress(
        val isEnabled: Boolean,
        val superexpressInfoUrl: String?,
    )

    data class WorldCup(val isEnabled: Boolean)

    data class EuCup(val isEnabled: Boolean)

    data class Payment(val isEnabled: Boolean)

    data class Transfer(
        val isEnabled: Boolean,
        val appDownloadLink: String,
    )

    data class PaymentSettings(
        val isEnabled: Boolean,
        val cardsPaymentSettings: CardsPaymentSettings,
        val withReceiptSettings: Boolean,
    )

    data class CardsPaymentSettings(
        val isCardAddingEnabled: Boolean,
        val isCardEditingEnabled: Boolean,
    )

    data class Feedback(val isEnabled: Boolean)

    data class InAppMessages(val isEnabled: Boolean)

    data class News(val isEnabled: Boolean)

    data class SocialInitiativesSettings(
        val isEnabled: Boolean,
        val url: String?,
    )

    data class OffersSettings(val offerVersionUpdateSeconds: Long)

    data class RemoteIdent(val messengers: List<String>)

    data class PinCode(val isEnabled: Boolean)

    data class AboutSettings(val isEnabled: Boolean)

    data class EventsSettings(
        val displayedScore: DisplayedScore,
    ) {
        /**
         * Sports are identified by integer ids, and an empty list is a valid value.
         */
        data class DisplayedScore(
            val sports: List<Int>,
        )
    }

    /**
     * betTypeNamesForTickets is a Set, so duplicate names collapse into one entry; it is also
     * nullable, which is a separate case from an empty set.
     */
    data class Bet(
        val isBetsOperationsWithdrawalEnabled: Boolean,
        val isWinInAppEnabled: Boolean,
        val inAppAutoDismissTimerMillis: Long?,
        val calculatedBetsIndicatorEnabled: Boolean,
        val isBetsHistoryApiEnabled: Boolean,
        val betTypeNamesForTickets: Set<String>?,
    )

    /**
     * The group-level timeout and the per-identifier timeouts are independent fields, and the type
     * does not say how they combine.
     */
    data class AdvertInfoSettings(
        val timeoutMillis: Long,
        val adidSettings: AdidSettings,
        val oaidSettings: OaidSettings,
        val appsFlyerUIDSettings: AppsFlyerUIDSettings,
    ) {
        data class AdidSettings(
            val enabled: Boolean,
            val timeoutMillis: Long,
        )

        data class OaidSettings(
            val enabled: Boolean,
            val timeoutMillis: Long,
        )

        data class AppsFlyerUIDSettings(val timeoutMillis: Long)
    }

    /**
     * Either limit can be null on its own, so a reader may get a minimum single stake with no
     * maximum, or the reverse.
     */
    data class DefaultBetLimits(val minSingle: Double?, val max: Double?)

    data class SupportSettings(
        val isEnabled: Boolean,
        val isTickets2Enabled: Boolean,
        val templatesCacheTTLMinutes: Long,
    )

    data class LotteryConfig(
        val isEnabled: Boolean,
    )

    data class GoldBet(
        val maxStake: BigDecimal,
    )

    /**
     * Sport ids and extra event-kind ids are two separate lists with no pairing by index.
     */
    data class ShootoutsSettings(
        val sportIds: List<Int>,
        val extraEventKindIds: List<Int>,
    )

    enum class SupertopSortOrder {
        SPORT, PRIORITY
    }

    data class SmartFilterEvents(
        val isEnabled: Boolean,
        val filterId: Int?,
    )

    data class OvertimeSettings(
        val meldalorOvertime: MeldalorOvertime,
        val overtimeEventsKindIds: List<OvertimeEventsKindIds>,
    ) {
        data class MeldalorOvertime(
            val isEnabled: Boolean,
            val segmentsIds: List<Int>
        )

        /**
         * Each entry ties a sport name and id to its own event-kind ids, so the same sport id can
         * appear in more than one entry.
         */
        data class OvertimeEventsKindIds(
            val sportName: String,
            val sportId: Int,
            val eventKindsIds: List<Int>,
        )
    }

    data class MandatoryBookmakerBanner(
        val isEnabled: Boolean
    )

    data class MatchCenterEventStatistics(
        val isEnabled: Boolean
    )

    data class HmsPush(val isEnabled: Boolean)

    data class AppSettings(
        val marketingSettings: MarketingSettings
    ) {
        data class MarketingSettings(
            val communicationItems: List<String>
        )
    }

    data class BalanceSettings(
        val totalBetsProfit: TotalBetsProfit,
    ) {
        /**
         * This is the only field in the contract with a default value, so TotalBetsProfit() with
         * no arguments builds a disabled instance.
         */
        data class TotalBetsProfit(val isEnabled: Boolean = false)
    }

    data class NativeTermsAndConditions(val isEnabled: Boolean)

    data class NativeRules(val isEnabled: Boolean)

    data class NativeUserPages(val isEnabled: Boolean)

    /**
     * type, customFooters and icons can each be null on their own, so an enabled footer can still
     * have no custom entries.
     */
    data class Footer(
        val isEnabled: Boolean,
        val type: String?,
        val customFooters: List<CustomFooter>?,
        val icons: List<FooterIcons>?,
    ) {
        data class CustomFooter(
            val screen: String,
            val type: String?
        )

        /**
         * All three fields are nullable strings, so an icon entry may carry any subset of them.
         */
        data class FooterIcons(
            val en: String?,
            val el: String?,
            val ru: String?
        )
    }

    data class AzureInfo(
        val service: String,
        val hubName: String,
        val key: String
    )

    data class FavoriteTeams(
        val isEnabled: Boolean,
        val teams: List<Team>
    ) {
        /**
         * Teams hold an integer id and a name; a list may repeat an id.
         */
        data class Team(val id: Int, val name: String)
    }

    data class QuickGames(
        val isEnabled: Boolean,
        val games: List<String>?,
        val isNativeLobbyEnabled: Boolean,
    )

    data class ClubsAddresses(val isEnabled: Boolean)

    /**
     * Follows the same pattern as Statistics: the type string exists only in the enabled case, and
     * Disabled is a single shared object.
     */
    sealed class CustomSplashState {
        object Disabled : CustomSplashState()
        data class Enabled(val type: String) : CustomSplashState()
    }

    data class HelpCenter(val isEnabled: Boolean)

    data class LanguageSelectorOnLaunch(val isEnabled: Boolean)

    data class PromoSettings(
        val isEnabled: Boolean,
        val customUrl: String?,
    )

    /**
     * Both URLs are nullable and separate from isEnabled, so an enabled config can still have no
     * url or no infoUrl.
     */
    data class TournamentsConfig(
        val isEnabled: Boolean,
        val url: String?,
        val infoUrl: String?,
    )
}
