package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigDTO : Serializable {

    // Feature settings of the app config, read from JSON by Gson.
    data class Features(
        @SerializedName("betSettings")
        val betSettings: BetSettings?,
        @SerializedName("bet")
        val bet: Bet?,
        @SerializedName("couponSell")
        val isCouponSellAllowed: Boolean,
        @SerializedName("help_center")
        val helpCenterSettings: HelpCenterSettings?,
        @SerializedName("inapp")
        val inAppMessagesSettings: InAppMessagesSettings?,
        @SerializedName("clubs_addresses")
        val clubsAddressesSettings: ClubsAddressesSettings?,
        @SerializedName("native_rules")
        val nativeRulesSettings: NativeRulesSettings?,
        @SerializedName("native_terms_and_conditions")
        val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings?,
        @SerializedName("native_user_pages")
        val nativeUserPages: NativeUserPagesSettings?,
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
        @Deprecated(message = "deprecated")
        @SerializedName("remote_ident")
        val remoteIdent: RemoteIdent?,
        @SerializedName("event_statistics")
        val matchCenterEventStatistics: MatchCenterEventStatistics?,
        @Deprecated(message = "deprecated")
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
        @Deprecated(message = "deprecated")
        @SerializedName("tote_v_3")
        val superexpress: Superexpress?,
        @Deprecated(message = "deprecated")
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
        val offers: Offers,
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
        val mandatoryBookmakerBanner: MandatoryBookmakerBanner?,
        @SerializedName("overtime_settings")
        val overtimeSettings: OvertimeSettings
    )
}
