package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigDTO : Serializable {
    /***Блок «Features» ***/
    data class Features(
        @SerializedName("betSettings")
        private val betSettings: BetSettings?,

        @SerializedName("bet")
        private val bet: Bet?,

        @SerializedName("couponSell")
        private val isCouponSellAllowed: Boolean,

        @SerializedName("help_center")
        private val helpCenterSettings: HelpCenterSettings?,

        @SerializedName("inapp")
        private val inAppMessagesSettings: InAppMessagesSettings?,

        @SerializedName("clubs_addresses")
        private val clubsAddressesSettings: ClubsAddressesSettings?,

        @SerializedName("native_rules")
        private val nativeRulesSettings: NativeRulesSettings?,

        @SerializedName("native_terms_and_conditions")
        private val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings?,

        @SerializedName("native_user_pages")
        private val nativeUserPages: NativeUserPagesSettings?,

        @SerializedName("news")
        private val newsSettings: NewsSettings?,

        @SerializedName("results")
        private val resultsSettings: ResultsSettings?,

        @SerializedName("bonuses")
        private val bonusesSettings: BonusesSettings?,

        @SerializedName("responsible_gambling")
        private val responsibleGamblingSettings: ResponsibleGamblingSettings?,

        @SerializedName("pin_code")
        private val pinCodeSettings: PinCodeSettings?,

        @SerializedName("selfexclusion")
        private val selfExclusionSettings: SelfExclusionSettings?,

        @SerializedName("paymentSettings")
        private val paymentSettingsSettings: PaymentSettingsSettings?,

        @SerializedName("payment")
        private val payment: Payment?,

        @SerializedName("goldBet")
        private val goldBetSettings: GoldBetSettings?,

        @SerializedName("access_denied")
        private val appAccessDeniedSettings: AppAccessDeniedSettings?,

        @SerializedName("support")
        private val supportSettings: SupportSettings?,

        @SerializedName("remote_ident")
        private val remoteIdent: RemoteIdent?,

        @SerializedName("event_statistics")
        private val matchCenterEventStatistics: MatchCenterEventStatistics?,

        @SerializedName("smart_filter_events")
        private val smartFilterEvents: SmartFilterEvents?,

        @SerializedName("ev_stats")
        private val eventStatistics: EventStatistics?,

        @SerializedName("app_review")
        private val feedback: Feedback?,

        @SerializedName("translation_timeout")
        private val translationTimeout: TranslationTimeout?,

        @SerializedName("transfer")
        private val transfer: Transfer?,

        @SerializedName("quick_games")
        private val quickGames: QuickGames?,

        @SerializedName("lottery")
        private val lottery: Lottery?,

        @SerializedName("tournaments")
        private val tournaments: Tournaments?,

        @SerializedName("tote_v_3")
        private val superexpress: Superexpress?,

        @SerializedName("world_cup_22")
        private val worldCup: WorldCup?,

        @SerializedName("eu_cup_24")
        private val euCup: EuCup?,

        @SerializedName("fan_themes")
        private val fanThemes: List<String>?,

        @SerializedName("custom_splash")
        private val customSplash: CustomSplash?,

        @SerializedName("splash")
        private val splash: Splash?,

        @SerializedName("casino")
        private val casino: Casino?,

        @SerializedName("settings")
        private val appSettings: AppSettings?,

        @SerializedName("about")
        private val aboutSettings: AboutSettings?,

        @SerializedName("social_initiatives_in_profile")
        private val socialInitiativesSettings: SocialInitiativesSettings?,

        @SerializedName("promo")
        private val promoSettings: PromoSettings?,

        @SerializedName("chat")
        private val chat: Chat?,

        @SerializedName("landing_cookies")
        private val landingCookies: LandingCookies?,

        @SerializedName("landing_deeplinks")
        private val landingDeeplinks: LandingDeeplinks?,

        @SerializedName("fav_team")
        private val favoriteTeams: FavoriteTeams?,

        @SerializedName("meldalor_stats")
        private val meldalorStatistics: MeldalorStatistics?,

        @SerializedName("language_selector_on_launch")
        private val languageSelectorOnLaunch: LanguageSelectorOnLaunch?,

        @SerializedName("all_page_footer")
        private val footer: Footer?,

        @SerializedName("balance_settings")
        private val balanceSettings: BalanceSettings?,

        @SerializedName("access_denied_for_builds") //для блокировки версий билдов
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
    private val mandatoryBookmakerBanner: MandatoryBookmakerBanner?,
)
}
