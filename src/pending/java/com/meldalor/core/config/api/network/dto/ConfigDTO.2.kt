package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds no state of its own and only groups the config types. The nested classes are not inner, so
 * they keep no reference to an outer instance and do not inherit its Serializable.
 */
class ConfigDTO : Serializable {

    /**
     * Each property binds to the JSON key in its SerializedName, not to its Kotlin name. Not every
     * parameter has a default, so Kotlin emits no no-argument constructor and Gson builds this
     * without running the constructor. A missing key then leaves the field null or false, even
     * where a default such as true is written, and even for non-null types like offers and
     * overtimeSettings.
     */
    class Features(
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
        private val balanceSettings: BalanceSettings?,
        @SerializedName("access_denied_for_builds")
        private val accessDeniedForBuilds: BlockedBuilds?,
        @SerializedName("hms_push")
        private val hmsPush: HmsPush?,
        @SerializedName("newTerms")
        private val bettingTermsV2: BettingTermsV2?,
        @SerializedName("offers")
        private val offers: Offers,
        @SerializedName("defaultBetLimits")
        private val defaultBetLimits: DefaultBetLimits?,
        @SerializedName("supertop_sort_order")
        private val supertopSortOrder: String?,
        @SerializedName("advert_info")
        private val advertInfo: AdvertInfo?,
        @SerializedName("shootouts_settings")
        private val shootoutsSetting: ShootoutsSettings?,
        @SerializedName("events_settings")
        private val eventSettings: EventsSettings?,
        @SerializedName("mandatory_bookmaker_banner")
        private val mandatoryBookmakerBanner: MandatoryBookmakerBanner? = null,
        @SerializedName("overtime_settings")
        private val overtimeSettings: OvertimeSettings
    ) {

        // Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can
        // use, and a missing "enabled" stays false.
        class MatchCenterEventStatistics(
            @SerializedName("enabled")
            val isEnabled: Boolean = false
        ) : Serializable
    }

    /**
     * With no SerializedName, the JSON keys must match the property names exactly, so renaming a
     * property changes the key it reads.
     */
    data class Casino(
        val enabled: Boolean,
        val freespinsEnabled: Boolean
    ) : Serializable

    /**
     * All parameters have defaults here too, so a missing "web_frames" leaves the list null
     * instead of failing.
     */
    data class DebugSettings(
        @SerializedName("web_frames")
        val webFrames: List<WebFrame>? = null
    ) {

        /**
         * Either field may be null when its key is absent from the JSON.
         */
        data class WebFrame(
            val title: String? = null,
            val url: String? = null
        )
    }
}
