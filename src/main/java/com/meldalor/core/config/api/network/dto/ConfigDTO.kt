/*
 * Describes the remote configuration document as Kotlin types for JSON decoding with Gson. Each
 * @SerializedName ties a JSON key to a property, and nested types mirror nested JSON objects.
 * ConfigDTO holds a timeout, lists of config, update and API endpoint addresses, page URLs, and a
 * Features object with one settings type per feature section. Every type implements
 * java.io.Serializable, so the whole parsed tree is marked for Java serialization. The only logic
 * is the ApiEndpoint.scheme getter; everywhere else, default values decide what a section means
 * when its JSON keys are absent.
 */
package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConfigDTO(
        @SerializedName("request_timeout")
        val requestTimeout: Long?,

        @SerializedName("config_url")
        val configUrls: List<String>?,
        @SerializedName("update_v2")
        val updateUrls: List<String>?,
        @SerializedName("apiEndpoints")
        val endpoints: List<ApiEndpoint>?,
        @SerializedName("zalvovikEndpoints")
        val zalvovikEndpoints: List<String>?,

        @SerializedName("features")
        val features: Features?,
        @SerializedName("azureInfo")
        val azureInfo: AzureInfo?,
        @SerializedName("info_pages")
        val infoPageBaseUrl: String?,
        @SerializedName("casino_url")
        val casinoUrl: String?,
        @SerializedName("casino_search_url")
        val casinoSearchUrl: String?,
        @SerializedName("live_casino_url")
        val liveCasinoUrl: String?,
        @SerializedName("virtual_games_url")
        val virtualGamesUrl: String?,
        @SerializedName("tvgames_url")
        val tvgamesUrl: String?,
        @SerializedName("virtuals_url")
        val virtualsUrl: String?,
        @SerializedName("stats_page")
        val statsUrl: String?,
        @SerializedName("static_url")
        val staticUrl: String?,
        @SerializedName("domain_url")
        val domainUrl: String?,
        @SerializedName("defaultScopeMarket")
        val defaultScopeMarket: String?,
        @SerializedName("debug_settings")
        val debugSettings: DebugSettings?
) : Serializable {

    /**
     * One API server entry: a name, an optional scheme and a list of hosts that may be null as
     * well as empty. The scheme is stored in the private _scheme field and exposed only through
     * the scheme getter, so callers never see null. isCheckApiState is read from the key
     * "checkApiState", and both flags default to false in the constructor.
     */
    data class ApiEndpoint(
            val serverName: String,
            private val _scheme: String? = null,
            val hosts: List<Host>? = null,
            @SerializedName("checkApiState")
            val isCheckApiState: Boolean = false,
            val measurePingByRequestMeta: Boolean = false
    ) : Serializable {
        // Falls back to https when no scheme is configured
        val scheme: String
            get() = when {
                // A blank value counts as missing, so null, "" and "  " all give "https". Because
                // isNullOrBlank carries a contract, _scheme is smart-cast to String in the else
                // branch. Any other value, such as "http", is returned unchanged, with no trimming
                // or case change.
                _scheme.isNullOrBlank() -> "https"
                else -> _scheme
            }

        /**
         * One host address of an endpoint; url is a plain string with no parsing or checks in this
         * type.
         */
        data class Host(
                val url: String
        ) : Serializable
    }

    /**
     * The "azureInfo" section: service, hub name and key, all required strings with no defaults.
     */
    data class AzureInfo(
            @SerializedName("service")
            val service: String,
            @SerializedName("hubName")
            val hubName: String,
            @SerializedName("key")
            val key: String
    ) : Serializable

    /**
     * These properties are declared in the class body, not the constructor. Gson still sets them
     * from their keys, but Kotlin's generated equals, hashCode, toString, copy and componentN
     * cover only constructor properties. Two ConfigDTO values that differ only in these fields
     * therefore compare equal, and copy() returns them as null because it runs the initializers.
     */
    @SerializedName("live_speed_coupons")
    val speedCupon: Boolean? = null
    /**
     * Read from "payment_settings". PaymentSettings has no fields, so this value only shows
     * whether the section was present.
     */
    @SerializedName("payment_settings")
    val paymentSettings: PaymentSettings? = null
    /**
     * The JSON key "coefview" maps to the Kotlin name stubSettings; like paymentSettings, its type
     * has no fields.
     */
    @SerializedName("coefview")
    val stubSettings: StubSettings? = null
    /**
     * The top-level overtime section, under "overtimeAlternativeSettings". Features has its own
     * overtimeSettings of the same type under "overtime_settings". The two are separate values,
     * and neither is filled from the other here.
     */
    @SerializedName("overtimeAlternativeSettings")
    val overtimeSettings: OvertimeSettings? = null

    /**
     * All feature sections under "features", each a nullable nested object, so a missing section
     * reads as null. Many parameters here have no default, so Kotlin emits no no-arg constructor
     * for Features. Gson's reflective decoding then does not run the constructor, and defaults
     * such as isCouponSellAllowed = true hold only for instances built in Kotlin code.
     */
    data class Features(
        @SerializedName("betSettings")
        val betSettings: BetSettings? = null,
        @SerializedName("bet")
        val bet: Bet? = null,
        @SerializedName("couponSell")
        val isCouponSellAllowed: Boolean = true,
        @SerializedName("help_center")
        val helpCenterSettings: HelpCenterSettings?,
        @SerializedName("inapp")
        val inAppMessagesSettings: InAppMessagesSettings?,
        @SerializedName("clubs_addresses")
        val clubsAddressesSettings: ClubsAddressesSettings?,
        @SerializedName("native_rules")
        val nativeRulesSettings: NativeRulesSettings? = null,
        @SerializedName("native_terms_and_conditions")
        val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings? = null,
        @SerializedName("native_user_pages")
        val nativeUserPages: NativeUserPagesSettings? = null,
        @SerializedName("news")
        val newsSettings: NewsSettings?,
        @SerializedName("results")
        val resultsSettings: ResultsSettings?,
        @SerializedName("bonuses")
        val bonusesSettings: BonusesSettings?,
        @SerializedName("responsible_gambling")
        val responsibleGamblingSettings: ResponsibleGamblingSettings?,
        @SerializedName("pin_code")
        val pinCodeSettings: PinCodeSettings?,
        @SerializedName("selfexclusion")
        val selfExclusionSettings: SelfExclusionSettings?,
        @SerializedName("paymentSettings")
        val paymentSettingsSettings: PaymentSettingsSettings?,
        @SerializedName("payment")
        val payment: Payment?,
        @SerializedName("goldBet")
        val goldBetSettings: GoldBetSettings?,
        @SerializedName("access_denied")
        val appAccessDeniedSettings: AppAccessDeniedSettings?,
        @SerializedName("support")
        val supportSettings: SupportSettings?,
        @SerializedName("remote_ident")
        val remoteIdent: RemoteIdent?,
        @SerializedName("event_statistics")
        val matchCenterEventStatistics: MatchCenterEventStatistics?,
        @SerializedName("smart_filter_events")
        val smartFilterEvents: SmartFilterEvents?,
        @SerializedName("ev_stats")
        val eventStatistics: EventStatistics?,
        @SerializedName("app_review")
        val feedback: Feedback?,
        @SerializedName("translation_timeout")
        val translationTimeout: TranslationTimeout?,
        @SerializedName("transfer")
        val transfer: Transfer?,
        @SerializedName("quick_games")
        val quickGames: QuickGames?,
        @SerializedName("lottery")
        val lottery: Lottery?,
        @SerializedName("tournaments")
        val tournaments: Tournaments?,
        @SerializedName("tote_v_3")
        val superexpress: Superexpress?,
        @SerializedName("world_cup_22")
        val worldCup: WorldCup?,
        @SerializedName("eu_cup_24")
        val euCup: EuCup?,
        @SerializedName("fan_themes")
        val fanThemes: List<String>?,
        @SerializedName("custom_splash")
        val customSplash: CustomSplash?,
        @SerializedName("splash")
        val splash: Splash?,
        @SerializedName("casino")
        val casino: Casino?,
        @SerializedName("settings")
        val appSettings: AppSettings?,
        @SerializedName("about")
        val aboutSettings: AboutSettings?,
        @SerializedName("social_initiatives_in_profile")
        val socialInitiativesSettings: SocialInitiativesSettings?,
        @SerializedName("promo")
        val promoSettings: PromoSettings?,
        @SerializedName("chat")
        val chat: Chat?,
        @SerializedName("landing_cookies")
        val landingCookies: LandingCookies?,
        @SerializedName("landing_deeplinks")
        val landingDeeplinks: LandingDeeplinks?,
        @SerializedName("fav_team")
        val favoriteTeams: FavoriteTeams?,
        @SerializedName("meldalor_stats")
        val meldalorStatistics: MeldalorStatistics?,
        @SerializedName("language_selector_on_launch")
        val languageSelectorOnLaunch: LanguageSelectorOnLaunch?,
        @SerializedName("all_page_footer")
        val footer: Footer?,
        @SerializedName("balance_settings")
        val balanceSettings: BalanceSettings?,
        @SerializedName("access_denied_for_builds")
        val accessDeniedForBuilds: BlockedBuilds?,
        @SerializedName("hms_push")
        val hmsPush: HmsPush?,
        @SerializedName("newTerms")
        val bettingTermsV2: BettingTermsV2?,
        @SerializedName("offers")
        val offers: Offers?,
        @SerializedName("defaultBetLimits")
        val defaultBetLimits: DefaultBetLimits?,
        @SerializedName("supertop_sort_order")
        val supertopSortOrder: String?,
        @SerializedName("advert_info")
        val advertInfo: AdvertInfo?,
        @SerializedName("shootouts_settings")
        val shootoutsSetting: ShootoutsSettings?,
        @SerializedName("events_settings")
        val eventSettings: EventsSettings?,
        @SerializedName("mandatory_bookmaker_banner")
        val mandatoryBookmakerBanner: MandatoryBookmakerBanner? = null,
        @SerializedName("overtime_settings")
        val overtimeSettings: OvertimeSettings?
    ) : Serializable {

        // A plain class, not a data class, so equality is by identity and there is no copy(). Its
        // only parameter has a default, so Kotlin emits a no-arg constructor, and a section
        // without "enabled" reads as false.
        class MatchCenterEventStatistics(
            @SerializedName("enabled")
            val isEnabled: Boolean = false
        ) : Serializable


        // Unlike most flags in this file, this one defaults to true: "about": {} gives isEnabled =
        // true, while a missing "about" key leaves aboutSettings null.
        data class AboutSettings(
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        // Defaults to false, so an "access_denied" object without "enabled" leaves the feature
        // off.
        data class AppAccessDeniedSettings(
            @SerializedName("enabled") val isEnabled: Boolean = false
        ) : Serializable

        // Timeouts and switches for three nested identifier settings. The top-level timeoutMillis
        // sits beside the per-identifier timeouts, and this type does not combine them. No
        // parameter has a default, so every value here may be null.
        data class AdvertInfo(
            @SerializedName("timeout_millis") val timeoutMillis: Long?,
            @SerializedName("adid_settings") val adidSettings: AdidSettings?,
            @SerializedName("oaid_settings") val oaidSettings: OaidSettings?,
            @SerializedName("appsFlyerUID_settings") val appsFlyerUIDSettings: AppsFlyerUIDSettings?
        ) : Serializable {
            /**
             * enabled is a nullable Boolean with no default, so true, false and null are all
             * possible; readers must decide how null is treated.
             */
            data class AdidSettings(
                @SerializedName("enabled") val enabled: Boolean?,
                @SerializedName("timeout_millis") val timeoutMillis: Long?,
            ) : Serializable

            data class OaidSettings(
                @SerializedName("enabled") val enabled: Boolean?,
                @SerializedName("timeout_millis") val timeoutMillis: Long?,
            ) : Serializable

            /**
             * Holds only a timeout; unlike the other two nested settings, it has no enabled flag.
             */
            data class AppsFlyerUIDSettings(
                @SerializedName("timeout_millis") val timeoutMillis: Long?,
            ) : Serializable
        }



        // The "settings" section. The marketing items are a plain list of strings, and both the
        // section and the list may be null.
        data class AppSettings(
            @SerializedName("marketing_settings") val marketingSettings: MarketingSettings?
        ) : Serializable {
            data class MarketingSettings(
                val items: List<String>?
            ) : Serializable
        }

        // enabled has no default and is nullable, so readers see true, false or null and must
        // choose what null means.
        data class BettingTermsV2(
            val enabled: Boolean?
        ) : Serializable

        data class BonusesSettings(
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        // Both levels have defaults: "balance_settings": {} yields totalBetsProfit = null, and
        // "total_bets_profit": {} yields isEnabled = false.
        data class BalanceSettings(
            @SerializedName("total_bets_profit") val totalBetsProfit: TotalBetsProfit? = null
        ) : Serializable {
            data class TotalBetsProfit(@SerializedName("enabled") val isEnabled: Boolean = false) : Serializable
        }

        // Every parameter has a default, so "bet": {} keeps withdrawal enabled (true) and leaves
        // the indicator and history flags off (false). betTypeNamesForTickets is a Set, so
        // duplicate names in the JSON array collapse into one entry.
        data class Bet(
            @SerializedName("isBetsOperationsWithdrawalEnabled") val isBetsOperationsWithdrawalEnabled: Boolean = true,
            @SerializedName("inapp") val inapp: BetInApp? = null,
            @SerializedName("calculatedBetsIndicatorEnabled") val calculatedBetsIndicatorEnabled: Boolean = false,
            @SerializedName("betsHistoryApiEnabled") val betsHistoryApiEnabled: Boolean = false,
            @SerializedName("betTypeNamesForTickets") val betTypeNamesForTickets: Set<String>? = null,
        ) : Serializable {
            /**
             * No defaults here: winInAppEnabled is a non-null Boolean, while autoDismissTimer may
             * be null.
             */
            data class BetInApp(
                @SerializedName("winInAppEnabled") val winInAppEnabled: Boolean,
                @SerializedName("autoDismissTimer") val autoDismissTimer: Long?
            ) : Serializable
        }

        // favoriteBetsPercentEnabled defaults to true when the key is absent.
        data class BetSettings(
            @SerializedName("favoriteBetsPercentEnabled") val favoriteBetsPercentEnabled: Boolean = true
        ) : Serializable

        // The "build_numbers" list may be null; this type does no comparison itself.
        data class BlockedBuilds(
            @SerializedName("build_numbers") val buildNumbers: List<Int>?
        ) : Serializable


        // enabled defaults to false and the usedesk block is optional. The four strings inside
        // that block, by contrast, are all required and have no defaults.
        data class Chat(
            @SerializedName("enabled") val enabled: Boolean = false,
            @SerializedName("usedesk") val usedeskChatConfiguration: UsedeskChatConfiguration? = null,
            @SerializedName("inapp") val inapp: ChatInapp? = null
        ) : Serializable {

            data class UsedeskChatConfiguration(
                @SerializedName("urlChat") val urlChat: String,
                @SerializedName("urlChatApi") val urlChatApi: String,
                @SerializedName("companyId") val companyId: String,
                @SerializedName("channelId") val channelId: String
            ) : Serializable

            /**
             * Two nullable timers. Nothing in this type checks that autoDismissTimer is at least
             * minAutoDismissTimer.
             */
            data class ChatInapp(
                @SerializedName("enabled") val enabled: Boolean = false,
                @SerializedName("autoDismissTimer") val autoDismissTimer: Long? = null,
                @SerializedName("minAutoDismissTimer") val minAutoDismissTimer: Long? = null
            ) : Serializable
        }

        data class ClubsAddressesSettings(
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        // type is a free-form string that defaults to null, and isEnabled defaults to false.
        data class CustomSplash(
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("type") val type: String? = null
        ) : Serializable

        // Both limits are nullable Doubles that default to null, so a missing limit can be told
        // apart from 0.0.
        data class DefaultBetLimits(
            @SerializedName("minSingle") val minSingle: Double? = null,
            @SerializedName("max") val max: Double? = null
        ) : Serializable

        data class EuCup(
            @SerializedName("enabled") val isEnabled: Boolean = false
        ) : Serializable

        // availableSources defaults to an empty list, so "ev_stats": {} gives isEnabled = false
        // with no sources. Each Source pairs a required alias with a required url.
        data class EventStatistics(
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("available_sources") val availableSources: List<Source> = emptyList()
        ) : Serializable {

            data class Source(
                val alias: String,
                val url: String
            ) : Serializable
        }

        data class Feedback
        (
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        // No defaults here: isEnabled is a non-null Boolean, while type, customFooters and
        // footerIcons may be null. Each CustomFooter sets a type for one screen beside the overall
        // type, and FooterIcons holds one optional string each for the keys en, el and ru.
        data class Footer
        (
            @SerializedName("enabled") val isEnabled: Boolean,
            @SerializedName("type") val type: String?,
            @SerializedName("custom_footers") val customFooters: List<CustomFooter>?,
            @SerializedName("icons") val footerIcons: List<FooterIcons>?
        ) : Serializable

        {
            data class CustomFooter
            (
                @SerializedName("screen") val screen: String,
                @SerializedName("type") val type: String?
            ) : Serializable

            data class FooterIcons
            (
                @SerializedName("en") val en: String?,
                @SerializedName("el") val el: String?,
                @SerializedName("ru") val ru: String?
            ) : Serializable
        }

        // teams defaults to an empty list, and each Team needs an Int id and a name.
        data class FavoriteTeams
        (
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("teams") val teams: List<Team> = emptyList()
        ) : Serializable {
            data class Team
            (
                val id: Int,
                val name: String
            ) : Serializable
        }

        // serverName is nullable and defaults to null even when isEnabled is true; nothing here
        // ties it to ApiEndpoint.serverName.
        data class MeldalorStatistics
        (
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("server_name") val serverName: String? = null
        ) : Serializable

        // sports is a list of Int ids under "displayed_score", and both levels default to null.
        data class EventsSettings(
            @SerializedName("displayed_score") val displayedScore: DisplayedScore? = null
        ) : Serializable {
            data class DisplayedScore(
                val sports: List<Int>? = null
            ) : Serializable
        }

        // isEnabled has no default, so unlike most flag types here, this class has no no-arg
        // constructor.
        data class HmsPush
        (
            @SerializedName("enabled") val isEnabled: Boolean
        ) : Serializable

        data class HelpCenterSettings
        (
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        data class InAppMessagesSettings
        (
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        // maxStake is a nullable Double that stays null when the key is absent.
        data class GoldBetSettings(
            @SerializedName("maxStake") val maxStake: Double? = null
        ) : Serializable


        data class Payment(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class Lottery(
            @SerializedName("enabled")
            val isEnabled: Boolean = false
        ) : Serializable

        // Both fields are required primitives with no defaults.
        data class Offers(
            @SerializedName("enabled")
            val isEnabled: Boolean,
            @SerializedName("offerVersionUpdate")
            val offerVersionUpdate: Long
        ) : Serializable

        // Same shape as LandingDeeplinks below, but a separate type under its own key, so the two
        // host lists are configured independently.
        data class LandingCookies(
            @SerializedName("enabled")
            val isEnabled: Boolean,
            @SerializedName("hosts")
            val hosts: List<String>
        ) : Serializable

        data class LandingDeeplinks(
            @SerializedName("enabled")
            val isEnabled: Boolean,
            @SerializedName("hosts")
            val hosts: List<String>
        ) : Serializable

        data class LanguageSelectorOnLaunch(
            @SerializedName("enabled")
            val isEnabled: Boolean = false
        ) : Serializable

        // Reads "feature_enabled" rather than the "enabled" key used by the other flag types, so
        // JSON with only "enabled" leaves isEnabled false.
        data class MandatoryBookmakerBanner(
            @SerializedName("feature_enabled")
            val isEnabled: Boolean = false
        ) : Serializable

        data class NativeRulesSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class NativeTermsAndConditionsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class NativeUserPagesSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class NewsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        // Distinct from the top-level PaymentSettings and from Payment: this type sits under
        // "features.paymentSettings". All four flags default to true, so an empty object enables
        // receipt settings, card adding and card editing.
        data class PaymentSettingsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true,
            @SerializedName("showReceiptSettings")
            val isShowReceiptSettings: Boolean = true,
            @SerializedName("isCardAddingEnabled")
            val isCardAddingEnabled: Boolean = true,
            @SerializedName("isCardEditingEnabled")
            val isCardEditingEnabled: Boolean = true
        ) : Serializable


        // Three custom URLs sit side by side, each defaulting to null; this type does not choose
        // among them.
        data class PromoSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true,
            @SerializedName("custom_url")
            val customUrl: String? = null,
            @SerializedName("custom_url_v2")
            val customUrlV2: String? = null,
            @SerializedName("custom_url_v3")
            val customUrlV3: String? = null,
        ) : Serializable

        data class Splash(
            @SerializedName("screens")
            val screens: List<String>? = null,
        ) : Serializable

        data class ResultsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        // filterId is a nullable Int. With isEnabled false by default, {} gives a disabled filter
        // with no id.
        data class SmartFilterEvents(
            @SerializedName("enabled")
            val isEnabled: Boolean = false,
            @SerializedName("filter_id")
            val filterId: Int? = null
        ) : Serializable

        data class SocialInitiativesSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true,
            @SerializedName("url")
            val url: String? = null
        ) : Serializable

        data class SelfExclusionSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class ResponsibleGamblingSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class PinCodeSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        // Two independent nullable Int lists; null and an empty list are different values here.
        data class ShootoutsSettings(
            @SerializedName("sport_ids")
            val sportIds: List<Int>? = null,
            @SerializedName("extra_event_kind_ids")
            val extraEventKindIds: List<Int>? = null,
        ) : Serializable

        // games lists names as strings. The native lobby flag is separate from isEnabled, and both
        // default to false.
        data class QuickGames(
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("games") val games: List<String>? = null,
            @SerializedName("native_lobby_enabled") val isNativeLobbyEnabled: Boolean = false,
        ) : Serializable

        data class RemoteIdent(
            @SerializedName("messengers")
            val messengers: List<String>? = null,
        ) : Serializable

        // url and infoUrl are separate optional links, both null by default.
        data class Tournaments(
                @SerializedName("enabled")
                val isEnabled: Boolean = false,
                @SerializedName("url")
                val url: String? = null,
                @SerializedName("info_url")
                val infoUrl: String? = null
        ) : Serializable

        // Read from "tote_v_3" under the Kotlin name superexpress; its info link comes from
        // "toto_info_url".
        data class Superexpress(
                @SerializedName("enabled")
                val isEnabled: Boolean = false,
                @SerializedName("toto_info_url")
                val superexpressInfoUrl: String? = null
        ) : Serializable

        data class WorldCup(
                @SerializedName("enabled")
                val isEnabled: Boolean = false
        ) : Serializable

        // Defaults differ per flag: an empty object gives isEnabled false, isTickets1Enabled false
        // and isTickets2Enabled true. templatesCacheTTLMinutes stays null unless set.
        data class SupportSettings(
                @SerializedName("enabled")
                val isEnabled: Boolean = false,
                @SerializedName("tickets1enabled")
                val isTickets1Enabled: Boolean = false,
                @SerializedName("tickets2enabled")
                val isTickets2Enabled: Boolean = true,
                @SerializedName("templatesCacheTTLMinutes")
                val templatesCacheTTLMinutes: Int? = null
        ): Serializable

        data class TranslationTimeout(
                @SerializedName("enabled")
                val isEnabled: Boolean = true
        ) : Serializable
    }


    /**
     * Declared at the ConfigDTO level but used by Features.casino. Both flags are required and
     * have no defaults.
     */
    data class Casino(
        val enabled: Boolean,
        val freespinsEnabled: Boolean
    ) : Serializable

    /**
     * webFrames is a list of entries in which both title and url may be null.
     */
    data class DebugSettings(
        @SerializedName("web_frames")
        val webFrames: List<WebFrame>? = null
    ) : Serializable {

        data class WebFrame(
            val title: String? = null,
            val url: String? = null
        ) : Serializable
    }


    /**
     * Shared by ConfigDTO.overtimeSettings and Features.overtimeSettings. The key "events_kinds"
     * appears at two depths: here it fills the list of per-sport entries, and inside
     * OvertimeEventsKindIds it fills the Int list eventKindsIds.
     */
    data class OvertimeSettings(
            @SerializedName("meldalor_overtime")
            val meldalorOvertime: MeldalorOvertime? = null,
            @SerializedName("events_kinds")
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>? = null
    ) : Serializable {
        /**
         * isEnabled is a nullable Boolean that defaults to null, so it has three possible states.
         */
        data class MeldalorOvertime(
                @SerializedName("enabled")
                val isEnabled: Boolean? = null,
                @SerializedName("segment_ids")
                val segmentIds: List<Int>? = null
        ) : Serializable

        data class OvertimeEventsKindIds(
                @SerializedName("sport_name")
                val sportName: String? = null,
                @SerializedName("sport_id")
                val sportId: Int? = null,
                @SerializedName("events_kinds")
                val eventKindsIds: List<Int>? = null
        ) : Serializable
    }

    /**
     * Declared at the ConfigDTO level and used by Features.transfer. Both fields are required and
     * have no defaults.
     */
    data class Transfer(
            val enabled: Boolean,
            @SerializedName("app_download_link")
            val appDownloadLink: String
    ): Serializable

    /** The "payment_settings" section; no field of it is read. */
    class PaymentSettings : Serializable

    /** The "coefview" section; no field of it is read. */
    class StubSettings : Serializable
}
