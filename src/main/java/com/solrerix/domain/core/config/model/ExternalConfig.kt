/*
 * Describes an external configuration document as a tree of kotlinx.serialization classes that
 * decode from JSON into ExternalConfig. The root holds a timeout, URL lists, API endpoints, Azure
 * info, debug settings and a Features block, and Features nests one small serializable settings
 * class per feature. @SerialName maps snake_case or differently named JSON keys onto the Kotlin
 * property names, so renaming a property keeps decoding intact but changing a SerialName changes
 * the expected key. Most properties are nullable with a null default, so an absent key decodes as
 * null and each caller picks its own fallback. The few properties without defaults make their keys
 * mandatory whenever the enclosing object is present.
 */
package com.solrerix.domain.core.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every root key is optional, so an empty JSON object decodes to an instance with every field
 * null. endpoints reads the apiEndpoints key and updateUrls reads the update key. The three lists
 * can also decode as empty lists, which differ from null and must be told apart by callers.
 */
@Serializable
data class ExternalConfig(
    @SerialName("request_timeout") val requestTimeout: Long? = null,
    @SerialName("config_url") val configUrls: List<String>? = null,
    @SerialName("update") val updateUrls: List<String>? = null,
    @SerialName("apiEndpoints") val endpoints: List<ApiEndpoint>? = null,
    val features: Features? = null,
    val azureInfo: AzureInfo? = null,
    @SerialName("info_pages") val infoPageBaseUrl: String? = null,
    @SerialName("casino_url") val casinoUrl: String? = null,
    @SerialName("casino_search_url") val casinoSearchUrl: String? = null,
    @SerialName("live_casino_url") val liveCasinoUrl: String? = null,
    @SerialName("virtual_games_url") val virtualGamesUrl: String? = null,
    @SerialName("tvgames_url") val tvgamesUrl: String? = null,
    @SerialName("virtuals_url") val virtualsUrl: String? = null,
    @SerialName("stats_page") val statsUrl: String? = null,

    @SerialName("static_url") val staticUrl: String? = null,

    @SerialName("domain_url") val domainUrl: String? = null,

    val defaultScopeMarket: String? = null,

    @SerialName("debug_settings") val debugSettings: DebugSettings? = null
) {
    // Groups the feature settings of the app and gives defaults for the optional ones.

    // This data class groups all feature flags and optional feature configurations.

    @Serializable
    public data class ApiEndpoint(
        @SerialName("serverName") val serverName: String? = null,
        @SerialName("_scheme") private val _scheme: String? = null,
        @SerialName("hosts") val hosts: List<Host>? = null,
        @SerialName("isCheckApiState") val isCheckApiState: Boolean? = null
    ) {
        // Falls back to "https" when no scheme is configured or it is blank.
        val scheme: String
            get() = _scheme?.takeIf { it.isNotBlank() } ?: "https"

        /**
         * A host whose url key is missing decodes with a null url, so a hosts list can hold
         * entries with no address; the scheme for these hosts comes from the enclosing
         * ApiEndpoint.
         */
        @Serializable
        public data class Host(@SerialName("url") val url: String? = null)
    }

    /**
     * isCouponSellAllowed defaults to true and useBettingTermsV2 defaults to false, so an absent
     * key turns coupon selling on and leaves the second flag off. Both are non-null Booleans, so
     * under default Json settings an explicit null for either fails decoding instead of using the
     * default. Casino and Transfer resolve to the classes declared on ExternalConfig.
     */
    @Serializable
    data class Features(
        val betSettings: BetSettings? = null,
        val bet: Bet? = null,
        val helpCenterSettings: HelpCenterSettings? = null,
        val isCouponSellAllowed: Boolean = true,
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
        val accessDeniedForBuilds: BlockedBuilds? = null,
        val hmsPush: HmsPush? = null,
        val useBettingTermsV2: Boolean = false,
        val offersSettings: OffersSettings? = null,
        val defaultBetLimits: DefaultBetLimits? = null,
        val supertopSortOrder: String? = null,
        val eventsSettings: EventsSettings? = null,
        val overtimeSettings: OvertimeSettings? = null,
    ) {
        // isEnabled has three states: true, false, or null when the key or the whole aboutSettings
        // object is missing.
        @Serializable
        data class AboutSettings(
            val isEnabled: Boolean? = null,
        )

        @Serializable
        data class AppAccessDeniedSettings(
            val isEnabled: Boolean? = null,
        )

        // marketingSettings is nested one level deeper, so reading its items takes two null checks
        // below appSettings.
        @Serializable
        data class AppSettings(
            val marketingSettings: MarketingSettings? = null
        ) {
            /**
             * An absent items key gives null, while an empty JSON array gives an empty list.
             */
            @Serializable
            data class MarketingSettings(
                val items: List<String>? = null
            )
        }

        // Both SerialName annotations repeat the property names, so the JSON keys stay
        // totalBetsProfit and isEnabled even if the Kotlin properties are renamed.
        @Serializable
        data class BalanceSettings(
            @SerialName("totalBetsProfit")
            val totalBetsProfit: TotalBetsProfit? = null
        ) {
            @Serializable
            data class TotalBetsProfit(
                @SerialName("isEnabled")
                val isEnabled: Boolean? = null,
            )
        }

        @Serializable
        data class BetSettings(
            val favoriteBetsPercentEnabled: Boolean? = null
        )

        // The class only holds the list of integers; any comparison with a running build happens
        // outside it.
        @Serializable
        data class BlockedBuilds(
            val buildNumbers: List<Int>? = null
        )

        @Serializable
        data class BonusesSettings(
            val isEnabled: Boolean? = null
        )

        // Chat.enabled and inapp.enabled decode separately, and nothing here links one to the
        // other.
        @Serializable
        data class Chat(
            val enabled: Boolean? = null,
            val usedeskChatConfiguration: UsedeskChatConfiguration? = null,
            val inapp: ChatInapp? = null
        ) {
            /**
             * autoDismissTimer is a Long whose unit is not fixed by this class.
             */
            @Serializable
            data class ChatInapp(
                val enabled: Boolean? = null,
                val autoDismissTimer: Long? = null
            )

            /**
             * All four strings are optional and decode independently, so a partly filled
             * configuration is accepted.
             */
            @Serializable
            data class UsedeskChatConfiguration(
                val urlChat: String? = null,
                val urlChatApi: String? = null,
                val companyId: String? = null,
                val channelId: String? = null,
            )
        }

        @Serializable
        data class ClubsAddressesSettings(
            val isEnabled: Boolean? = null,
        )

        @Serializable
        data class CustomSplash(
            val isEnabled: Boolean? = null,
            val type: String? = null
        )

        // Both limits are unchecked Double values, so nothing here enforces minSingle being no
        // greater than max.
        @Serializable
        data class DefaultBetLimits(
            val minSingle: Double? = null,
            val max: Double? = null
        )

        @Serializable
        data class EventStatistics(
            val isEnabled: Boolean? = null,
            val availableSources: List<Source>? = null,
        ) {
            /**
             * Each source pairs an alias with a url, and either one may be null.
             */
            @Serializable
            data class Source(
                val alias: String? = null,
                val url: String? = null,
            )
        }

        @Serializable
        data class EventsSettings(
            val displayedScore: DisplayedScore? = null
        ) {
            /**
             * sports decodes as a list of integers; null and an empty list are distinct results.
             */
            @Serializable
            data class DisplayedScore(
                val sports: List<Int>? = null,
            )
        }

        @Serializable
        data class Feedback(val isEnabled: Boolean? = null)

        @Serializable
        data class MeldalorStatistics(
            val isEnabled: Boolean? = null,
            val serverName: String? = null,
        )

        // customFooters and icons are separate lists with no shared length or ordering enforced
        // here.
        @Serializable
        data class Footer(
            val isEnabled: Boolean? = null,
            val type: String? = null,
            val customFooters: List<CustomFooter>? = null,
            val icons: List<FooterIcons>? = null,
        ) {
            @Serializable
            data class CustomFooter(
                val screen: String? = null,
                val type: String? = null
            )

            /**
             * Each field maps to a JSON key of the same name and may be missing on its own.
             */
            @Serializable
            data class FooterIcons(
                val en: String? = null,
                val el: String? = null,
                val ru: String? = null
            )
        }

        @Serializable
        data class HelpCenterSettings(val isEnabled: Boolean? = null)

        @Serializable
        data class HmsPush(val isEnabled: Boolean? = null)

        // calculatedBetsIndicatorEnabled and the inapp block decode independently of
        // isBetsOperationsWithdrawalEnabled.
        @Serializable
        data class Bet(
            val isBetsOperationsWithdrawalEnabled: Boolean? = null,
            val inapp: BetInApp? = null,
            val calculatedBetsIndicatorEnabled: Boolean? = null,
        ) {
            @Serializable
            data class BetInApp(
                val winInAppEnabled: Boolean? = null,
                val autoDismissTimer: Long? = null,
            )
        }

        @Serializable
        data class ResponsibleGamblingSettings(val isEnabled: Boolean? = null)

        // The three payment flags are independent, and each one is null when its key is absent.
        @Serializable
        data class PaymentSettingsSettings(
            val isShowReceiptSettings: Boolean? = null,
            val isCardAddingEnabled: Boolean? = null,
            val isCardEditingEnabled: Boolean? = null,
        )

        @Serializable
        data class Payment(val isEnabled: Boolean? = null)

        // games holds plain strings, and isNativeLobbyEnabled is read separately from isEnabled.
        @Serializable
        data class QuickGames(
            val isEnabled: Boolean? = null,
            val games: List<String>? = null,
            val isNativeLobbyEnabled: Boolean? = null,
        )

        @Serializable
        data class GoldBetSettings(val maxStake: Double? = null)

        @Serializable
        data class InAppMessagesSettings(val isEnabled: Boolean? = null,)

        // hosts is a list of strings taken as given, with no parsing or validation here.
        @Serializable
        data class LandingCookies(
            val isEnabled: Boolean? = null,
            val hosts: List<String>? = null,
        )

        @Serializable
        class MatchCenterEventStatistics(val isEnabled: Boolean? = null,)

        @Serializable
        data class NativeRulesSettings(
            val isEnabled: Boolean? = null
        )

        @Serializable
        data class NativeTermsAndConditionsSettings(
            val isEnabled: Boolean? = null
        )

        @Serializable
        data class NativeUserPagesSettings(
            val isEnabled: Boolean? = null
        )

        @Serializable
        data class NewsSettings(
            val isEnabled: Boolean? = null,
        )

        // offerVersionUpdateSeconds has no default, so "offersSettings": {} fails decoding, while
        // leaving offersSettings out entirely yields null.
        @Serializable
        data class OffersSettings(
            val offerVersionUpdateSeconds: Long,
        )

        // Neither property has a default, so an overtimeSettings object must carry both keys. A
        // missing key, such as overtimeEventsKindIds, makes decoding of the whole configuration
        // fail.
        @Serializable
        data class OvertimeSettings(
            val meldalorOvertime: MeldalorOvertime,
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>,
        ) {
            /**
             * isEnabled and segmentsIds are both required and non-null here, unlike the optional
             * isEnabled flags elsewhere.
             */
            @Serializable
            data class MeldalorOvertime(
                val isEnabled: Boolean,
                val segmentsIds: List<Int>
            )

            /**
             * Every entry needs sportName, sportId and eventsKindIds; an entry missing any of them
             * makes decoding fail.
             */
            @Serializable
            data class OvertimeEventsKindIds(
                val sportName: String,
                val sportId: Int,
                val eventsKindIds: List<Int>
            )
        }

        @Serializable
        data class PinCodeSettings(
            val isEnabled: Boolean? = null,
        )

        // customUrl is decoded separately from isEnabled, so a URL can be present while the flag
        // is false or null.
        @Serializable
        data class PromoSettings(
            val isEnabled: Boolean? = null,
            val customUrl: String? = null,
        )

        @Serializable
        data class ResultsSettings(
            val isEnabled: Boolean? = null,
        )

        @Serializable
        data class SelfExclusionSettings(
            val isEnabled: Boolean? = null,
        )

        // templatesCacheTTLMinutes is an Int that stays null when absent, so callers supply their
        // own duration in that case.
        @Serializable
        data class SupportSettings(
            val isEnabled: Boolean? = null,
            val isTickets2Enabled: Boolean? = null,
            val templatesCacheTTLMinutes: Int? = null,
        )

        @Serializable
        data class TranslationTimeout(
            val isEnabled: Boolean? = null,
        )
    }

    /**
     * All three values are optional plain strings with no format checks here.
     */
    @Serializable
    data class AzureInfo(
        val service: String? = null,
        val hubName: String? = null,
        val key: String? = null,
    )

    /**
     * webFrames has no default, so under default Json settings a debug_settings object must
     * include the key even when its value is null.
     */
    @Serializable
    data class DebugSettings(
        val webFrames: List<WebFrame>?
    ) {

        /**
         * title and url are both required, so a frame missing either one makes decoding of
         * debug_settings fail.
         */
        @Serializable
        data class WebFrame(val title: String, val url: String)
    }

    /**
     * freespinsEnabled decodes separately from enabled, and each one is null when absent.
     */
    @Serializable
    data class Casino(
        val enabled: Boolean? = null,
        val freespinsEnabled: Boolean? = null,
    )

    /** Optional transfer flag and app download link. */
    @Serializable
    data class Transfer(
        val enabled: Boolean? = null,
        val appDownloadLink: String? = null,
    )
}
