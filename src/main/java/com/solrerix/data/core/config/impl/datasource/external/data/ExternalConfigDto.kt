/*
 * Describes the JSON shape of a remote app configuration as kotlinx.serialization classes, so that
 * one decode call turns the document into a tree of typed values. The root class holds top-level
 * keys: a request timeout, lists of config and update URLs, API endpoints with their hosts, Azure
 * service details, web page URLs, debug frames and a large Features block. Each Features section
 * is its own small type. Most of these types hold on/off switches, and a few hold limits, lists or
 * URLs. @SerialName annotations map JSON keys, often snake_case, onto Kotlin names, and the only
 * hand-written logic is the scheme fallback in ApiEndpoint.
 */
package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter is nullable with a null default, so an empty object decodes to an
 * instance whose fields are all null. Several keys differ from the property names: configUrls
 * comes from config_url, updateUrls from update, endpoints from apiEndpoints, statsUrl from
 * stats_page and infoPageBaseUrl from info_pages. defaultScopeMarket has no SerialName, so it is
 * read under its own name.
 */
@Serializable
data class ExternalConfigDto(

    @SerialName("request_timeout")
    val requestTimeout: Long? = null,

    @SerialName("config_url")
    val configUrls: List<String>? = null,

    @SerialName("update")
    val updateUrls: List<String>? = null,

    @SerialName("apiEndpoints")
    val endpoints: List<ApiEndpoint>? = null,

    @SerialName("features")
    val features: Features? = null,

    @SerialName("azureInfo")
    val azureInfo: AzureInfo? = null,

    @SerialName("info_pages")
    val infoPageBaseUrl: String? = null,

    @SerialName("casino_url")
    val casinoUrl: String? = null,

    @SerialName("casino_search_url")
    val casinoSearchUrl: String? = null,

    @SerialName("live_casino_url")
    val liveCasinoUrl: String? = null,

    @SerialName("virtual_games_url")
    val virtualGamesUrl: String? = null,

    @SerialName("tvgames_url")
    val tvgamesUrl: String? = null,

    @SerialName("virtuals_url")
    val virtualsUrl: String? = null,

    @SerialName("stats_page")
    val statsUrl: String? = null,

    @SerialName("static_url")
    val staticUrl: String? = null,

    @SerialName("domain_url")
    val domainUrl: String? = null,

    @SerialName("debug_settings")
    val debugSettings: DebugSettings? = null,

    val defaultScopeMarket: String? = null
) {
    // Feature settings read from the external config; unset entries fall back to their defaults.

    // Feature sections of the external configuration, each mapped to its serial key.

    @Serializable
    data class Data(
        val environment: Environment? = null,
    )

    /** Which backends the config is for. */
    @Serializable
    enum class Environment {
        /**
         * Each constant is matched by its lower-case serial name, so the JSON carries "production"
         * or "test" rather than the constant names.
         */
        @SerialName("production")
        PRODUCTION,

        @SerialName("test")
        TEST,
    }

    /**
     * serverName is required, so an endpoint entry without it fails to decode, while hosts and the
     * scheme may be left out. The raw scheme is private and has no SerialName, so it is read from
     * a key literally named _scheme and reaches callers only through scheme. isCheckApiState comes
     * from checkApiState and is false when that key is absent.
     */
    @Serializable
    data class ApiEndpoint(
        val serverName: String,
        private val _scheme: String? = null,
        val hosts: List<Host>? = null,
        @SerialName("checkApiState")
        val isCheckApiState: Boolean = false,
    ) {
        // Falls back to https when no scheme is configured.
        val scheme: String?
            get() = if (_scheme.isNullOrBlank()) SCHEME_HTTPS else _scheme

        companion object {
            /**
             * Example: a _scheme of null, "" or "  " yields "https" through scheme, while "http"
             * is returned unchanged. Because isNullOrBlank covers every empty case, scheme never
             * returns null, even though its type is nullable.
             */
            private const val SCHEME_HTTPS = "https"
        }


        /**
         * url is required, so a host object without it fails to decode.
         */
        @Serializable
        data class Host(
            val url: String,
        )
    }

    /**
     * All three strings are required and have no defaults, so an azureInfo object that is present
     * must carry service, hubName and key. Leaving out the whole object only leaves the root field
     * null.
     */
    @Serializable
    data class AzureInfo(
        val service: String,
        val hubName: String,
        val key: String,
    )

    /**
     * Declared at the root but referenced from Features.casino. Unlike the defaulted flags inside
     * Features, both flags here are required, so a casino object missing either one fails to
     * decode.
     */
    @Serializable
    data class Casino(
        val enabled: Boolean,
        val freespinsEnabled: Boolean
    )

    /**
     * The list is read from web_frames, and it stays null rather than empty when the key is
     * absent.
     */
    @Serializable
    data class DebugSettings(
        @SerialName("web_frames") val webFrames: List<WebFrame>? = null
    ) {
        /**
         * Both title and url are optional, so an entry may decode with either one missing.
         */
        @Serializable
        data class WebFrame(
            val title: String? = null,
            val url: String? = null
        )
    }

    /**
     * Each section is nullable with a null default, so an absent section reads as null and its
     * inner defaults apply only when the section object is present but omits a key. Example:
     * features {} gives payment null, while features {"payment": {}} gives Payment(isEnabled =
     * true). isCouponSellAllowed is true when absent. This is a plain class, so it has no
     * generated equals or copy. Casino and Transfer resolve to the root-level types.
     */
    @Serializable
    class Features(
        val betSettings: BetSettings? = null,
        val bet: Bet? = null,
        val isCouponSellAllowed: Boolean = true,
        val helpCenterSettings: HelpCenterSettings? = null,
        val inAppMessagesSettings: InAppMessagesSettings? = null,
        val clubsAddressesSettings: ClubsAddressesSettings? = null,
        val nativeRulesSettings: NativeRulesSettings? = null,
        val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings? = null,
        val nativeUserPagesSettings: NativeUserPagesSettings? = null,
        val newsSettings: NewsSettings? = null,
        val resultsSettings: ResultsSettings? = null,
        val bonusesSettings: BonusesSettings? = null,
        val responsibleGamblingSettings: ResponsibleGamblingSettings? = null,
        val pinCodeSettings: PinCodeSettings? = null,
        val selfExclusionSettings: SelfExclusionSettings? = null,
        val paymentSettingsSettings: PaymentSettingsSettings? = null,
        val payment: Payment? = null,
        val goldBetSettings: GoldBetSettings? = null,
        val appAccessDeniedSettings: AppAccessDeniedSettings? = null,
        val supportSettings: SupportSettings? = null,
        val matchCenterEventStatistics: MatchCenterEventStatistics? = null,
        val eventStatistics: EventStatistics? = null,
        val feedback: Feedback? = null,
        val translationTimeout: TranslationTimeout? = null,
        val transfer: Transfer? = null,
        val quickGames: QuickGames? = null,
        val fanThemes: List<String>? = null,
        val customSplash: CustomSplash? = null,
        val casino: Casino? = null,
        val appSettings: AppSettings? = null,
        val aboutSettings: AboutSettings? = null,
        val promoSettings: PromoSettings? = null,
        val chat: Chat? = null,
        val landingCookies: LandingCookies? = null,
        val meldalorStatistics: MeldalorStatistics? = null,
        val footer: Footer? = null,
        val balanceSettings: BalanceSettings? = null,
        val hmsPush: HmsPush? = null,
        val accessDeniedForBuilds: BlockedBuilds? = null,
        val bettingTermsV2: BettingTermsV2? = null,
        val offersSettings: OffersSettings? = null,
        val defaultBetLimits: DefaultBetLimits? = null,
        val supertopSortOrder: String? = null,
        val eventSettings: EventsSettings? = null,
        val overtimeSettings: OvertimeSettings? = null
    ) {
        // Each settings class carries one flag that is on unless the config turns it off.

        @Serializable
        data class AboutSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )

        // Unlike most single-flag sections in Features, this one is off when the enabled key is
        // absent.
        @Serializable
        data class AppAccessDeniedSettings(
            @SerialName("enabled") val isEnabled: Boolean = false,
        )

        // Nests marketing settings under marketing_settings. Both levels are optional, so a
        // missing wrapper and a missing list both read as null.
        @Serializable
        data class AppSettings(
            @SerialName("marketing_settings")
            val marketingSettings: MarketingSettings? = null,
        ) {
            /**
             * items is null, not empty, when the key is absent.
             */
            @Serializable
            data class MarketingSettings(
                val items: List<String>? = null,
            )
        }

        // Wraps a single toggle under total_bets_profit. A missing wrapper leaves totalBetsProfit
        // null, while an empty wrapper object yields isEnabled false.
        @Serializable
        data class BalanceSettings(
            @SerialName("total_bets_profit")
            val totalBetsProfit: TotalBetsProfit? = null
        ) {
            @Serializable
            data class TotalBetsProfit(
                @SerialName("enabled")
                val isEnabled: Boolean = false
            )
        }

        // The flags have different defaults: isBetsOperationsWithdrawalEnabled is true when absent
        // and calculatedBetsIndicatorEnabled is false. The inapp block is null when absent.
        @Serializable
        data class Bet(
            val isBetsOperationsWithdrawalEnabled: Boolean = true,
            val inapp: BetInApp? = null,
            val calculatedBetsIndicatorEnabled: Boolean = false
        ) {
            /**
             * winInAppEnabled is required, so an inapp object without it fails to decode.
             * autoDismissTimer is null when omitted, and the code gives it no unit.
             */
            @Serializable
            data class BetInApp(
                val winInAppEnabled: Boolean,
                val autoDismissTimer: Long? = null
            )
        }

        // The SerialName repeats the property name, so the key is favoriteBetsPercentEnabled
        // either way. The flag is true when absent.
        @Serializable
        data class BetSettings(
            @SerialName(value = "favoriteBetsPercentEnabled")
            val favoriteBetsPercentEnabled: Boolean = true
        )

        // enabled is a nullable Boolean, so callers see three states: true, false, and null when
        // the key is missing from a present section.
        @Serializable
        data class BettingTermsV2(
            val enabled: Boolean? = null
        )

        // Build numbers are integers read from build_numbers. The list is null when the key is
        // absent, and an empty JSON list stays empty.
        @Serializable
        data class BlockedBuilds(
            @SerialName(value = "build_numbers")
            val buildNumbers: List<Int>? = null
        )

        @Serializable
        data class BonusesSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )

        // Chat is off when enabled is absent. The Usedesk connection details sit under the usedesk
        // key. The in-app block has its own enabled flag, also false by default, which is a
        // separate field from the top-level one.
        @Serializable
        data class Chat(
            val enabled: Boolean = false,
            @SerialName("usedesk") val usedeskChatConfiguration: UsedeskChatConfiguration? = null,
            val inapp: ChatInapp? = null,
        ) {
            @Serializable
            data class ChatInapp(
                val enabled: Boolean = false,
                val autoDismissTimer: Long? = null,
            )

            /**
             * All four values are required strings, so a usedesk object lacking any of them makes
             * the whole enclosing document fail to decode.
             */
            @Serializable
            data class UsedeskChatConfiguration(
                val urlChat: String,
                val urlChatApi: String,
                val companyId: String,
                val channelId: String,
            )
        }

        @Serializable
        data class ClubsAddressesSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )

        // Off when absent. type is a free-form string with no enumeration, so any value decodes as
        // given.
        @Serializable
        data class CustomSplash(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
            val type: String? = null
        )

        // Both limits are nullable Doubles with null defaults, so a missing limit reads as null,
        // and nothing here checks any ordering between minSingle and max.
        @Serializable
        data class DefaultBetLimits(
            val minSingle: Double? = null,
            val max: Double? = null
        )

        // availableSources defaults to an empty list rather than null, so callers can iterate it
        // without a null check. The flag is off when absent.
        @Serializable
        data class EventStatistics(
            @SerialName("enabled") val isEnabled: Boolean = false,
            @SerialName("available_sources") val availableSources: List<Source> = emptyList(),
        ) {
            /**
             * alias and url are both required, and their explicit SerialNames match the property
             * names.
             */
            @Serializable
            data class Source(
                @SerialName("alias") val alias: String,
                @SerialName("url") val url: String,
            )
        }

        @Serializable
        data class Feedback(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        // The sports list is reached through displayed_score. Both levels are optional, so a
        // missing wrapper and a missing list both read as null.
        @Serializable
        data class EventsSettings(
            @SerialName("displayed_score")
            val displayedScore: DisplayedScore? = null,
        ) {
            @Serializable
            data class DisplayedScore(
                val sports: List<Int>? = null,
            )
        }

        // Off when absent. server_name is read as serverName and may be null even when enabled is
        // true, since nothing here ties the two together.
        @Serializable
        data class MeldalorStatistics(

            @SerialName("enabled")
            val isEnabled: Boolean = false,
            @SerialName("server_name")
            val serverName: String? = null,

        )

        // enabled has no default, so a footer object must state it. type, custom_footers and icons
        // are optional and read as null when missing.
        @Serializable
        data class Footer(

            @SerialName("enabled")
            val isEnabled: Boolean,
            @SerialName("type")
            val type: String? = null,
            @SerialName("custom_footers")
            val customFooters: List<CustomFooter>? = null,
            @SerialName("icons")
            val footerIcons: List<FooterIcons>? = null

        ) {
            /**
             * Each custom footer must name its screen, and its type is optional.
             */
            @Serializable
            data class CustomFooter(val screen: String, val type: String? = null)

            /**
             * Keyed en, el and ru. Unlike most nullable fields in this file, these three have no
             * default values.
             */
            @Serializable
            data class FooterIcons(val en: String?, val el: String?, val ru: String?)
        }

        // maxStake is null when the key is absent.
        @Serializable
        data class GoldBetSettings(val maxStake: Double? = null)

        @Serializable
        data class HelpCenterSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )

        // Off when absent.
        @Serializable
        data class HmsPush(
            @SerialName("enabled") val isEnabled: Boolean = false,
        )

        @Serializable
        data class InAppMessagesSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )

        // Both fields are required: the section needs enabled and a hosts list, and that list may
        // be empty but not missing.
        @Serializable
        data class LandingCookies(
            @SerialName("enabled")
            val isEnabled: Boolean,
            val hosts: List<String>,
        )

        @Serializable
        data class NativeRulesSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        // A plain class rather than a data class, so instances compare by reference. The flag is
        // off when absent.
        @Serializable
        class MatchCenterEventStatistics(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
        )

        @Serializable
        data class NativeUserPagesSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        @Serializable
        data class NativeTermsAndConditionsSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        @Serializable
        data class NewsSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        // Read from offerVersionUpdate and null when absent. Only the property name states seconds
        // as the unit.
        @Serializable
        data class OffersSettings(
            @SerialName("offerVersionUpdate")
            val offerVersionUpdateSeconds: Long? = null
        )

        // Groups two optional parts: the meldalor_overtime switch with its segment ids, and
        // per-sport event-kind lists under events_kind_ids. Each part is null when absent.
        @Serializable
        data class OvertimeSettings(
            @SerialName("meldalor_overtime")
            val meldalorOvertime: MeldalorOvertime? = null,
            @SerialName("events_kind_ids")
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>? = null,
        ) {
            // isEnabled is a nullable Boolean with a null default, so an absent flag can be told
            // apart from false. segment_ids maps to segmentsIds.
            @Serializable
            data class MeldalorOvertime(
                @SerialName("enabled")
                val isEnabled: Boolean? = null,
                @SerialName("segment_ids")
                val segmentsIds: List<Int>? = null,
            )

            // Every field is optional, so an entry may identify its sport by sport_name, sport_id,
            // both or neither. events_kinds holds the integer ids.
            @Serializable
            data class OvertimeEventsKindIds(
                @SerialName("sport_name")
                val sportName: String? = null,
                @SerialName("sport_id")
                val sportId: Int? = null,
                @SerialName("events_kinds")
                val eventsKindIds: List<Int>? = null,
            )
        }

        /**
         * Объект с настройками платежей
         *
         * @property isEnabled Возможность производить платежи
         */
        @Serializable
        data class Payment(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )

        /**
         * Объект с настройками платежных реквизитов
         *
         * @property isShowReceiptSettings Доступность отображения настроек паспортных банковских реквизитов
         * @property isCardEditingEnabled Доступность редактирования карт
         * @property isCardAddingEnabled Доступность добавления карт
         */
        @Serializable
        data class PaymentSettingsSettings(
            @SerialName("showReceiptSettings")
            val isShowReceiptSettings: Boolean = true,
            @SerialName("isCardAddingEnabled")
            val isCardAddingEnabled: Boolean = true,
            @SerialName("isCardEditingEnabled")
            val isCardEditingEnabled: Boolean = true
        )

        /**
         * Объект с настройками ПИН-кода
         *
         * @property isEnabled Доступность всех функций, связанных с ПИН-кодом
         */
        @Serializable
        data class PinCodeSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )

        // On when absent. custom_url is optional and is read independently of the flag.
        @Serializable
        data class PromoSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
            @SerialName("custom_url")
            val customUrl: String? = null,
        )

        // Both the section flag and native_lobby_enabled are off by default. games is a nullable
        // list of strings.
        @Serializable
        data class QuickGames(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
            @SerialName("games")
            val games: List<String>? = null,
            @SerialName("native_lobby_enabled")
            val isNativeLobbyEnabled: Boolean = false,
        )

        @Serializable
        data class ResponsibleGamblingSettings(
            @SerialName("enabled") val isEnabled: Boolean = true
        )

        @Serializable
        data class ResultsSettings(
            @SerialName("enabled") val isEnabled: Boolean = true
        )

        @Serializable
        data class SelfExclusionSettings(
            @SerialName("enabled") val isEnabled: Boolean = true
        )

        // The defaults differ: a present but empty support object yields isEnabled false and
        // isTickets2Enabled true. templatesCacheTTLMinutes is null when omitted.
        @Serializable
        data class SupportSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
            @SerialName("tickets2enabled")
            val isTickets2Enabled: Boolean = true,
            @SerialName("templatesCacheTTLMinutes")
            val templatesCacheTTLMinutes: Int? = null
        )

        // A lone flag that is true when absent. This section carries no timeout length.
        @Serializable
        data class TranslationTimeout(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )
    }

    /**
     * Root-level type used by Features.transfer. Both enabled and app_download_link are required,
     * so a transfer object without the link fails to decode.
     */
    @Serializable
    data class Transfer(
        val enabled: Boolean,
        @SerialName("app_download_link")
        val appDownloadLink: String
    )
}
