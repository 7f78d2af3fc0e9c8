package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class ExternalConfigDto {

    // Feature sections of the external configuration, each mapped to its serial key.
    @Serializable
    data class Features(
        @SerialName("betSettings")
        val betSettings: BetSettings? = null,
        @SerialName("bet")
        val bet: Bet? = null,
        @SerialName("couponSell")
        val isCouponSellAllowed: Boolean = false,
        @SerialName("help_center")
        val helpCenterSettings: HelpCenterSettings? = null,
        @SerialName("inapp")
        val inAppMessagesSettings: InAppMessagesSettings? = null,
        @SerialName("clubs_addresses")
        val clubsAddressesSettings: ClubsAddressesSettings? = null,
        @SerialName("native_rules")
        val nativeRulesSettings: NativeRulesSettings? = null,
        @SerialName("native_terms_and_conditions")
        val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings? = null,
        @SerialName("native_user_pages")
        val nativeUserPagesSettings: NativeUserPagesSettings? = null,
        @SerialName("news")
        val newsSettings: NewsSettings? = null,
        @SerialName("results")
        val resultsSettings: ResultsSettings? = null,
        @SerialName("bonuses")
        val bonusesSettings: BonusesSettings? = null,
        @SerialName("responsible_gambling")
        val responsibleGamblingSettings: ResponsibleGamblingSettings? = null,
        @SerialName("pin_code")
        val pinCodeSettings: PinCodeSettings? = null,
        @SerialName("selfexclusion")
        val selfExclusionSettings: SelfExclusionSettings? = null,
        @SerialName("paymentSettings")
        val paymentSettingsSettings: PaymentSettingsSettings? = null,
        @SerialName("payment")
        val payment: Payment? = null,
        @SerialName("goldBet")
        val goldBetSettings: GoldBetSettings? = null,
        @SerialName("access_denied")
        val appAccessDeniedSettings: AppAccessDeniedSettings? = null,
        @SerialName("support")
        val supportSettings: SupportSettings? = null,
        @SerialName("event_statistics")
        val matchCenterEventStatistics: MatchCenterEventStatistics? = null,
        @SerialName("ev_stats")
        val eventStatistics: EventStatistics? = null,
        @SerialName("app_review")
        val feedback: Feedback? = null,
        @SerialName("translation_timeout")
        val translationTimeout: TranslationTimeout? = null,
        @SerialName("transfer")
        val transfer: Transfer? = null,
        @SerialName("quick_games")
        val quickGames: QuickGames? = null,
        @SerialName("fan_themes")
        val fanThemes: List<String>? = null,
        @SerialName("custom_splash")
        val customSplash: CustomSplash? = null,
        @SerialName("casino")
        val casino: Casino? = null,
        @SerialName("settings")
        val appSettings: AppSettings? = null,
        @SerialName("about")
        val aboutSettings: AboutSettings? = null,
        @SerialName("promo")
        val promoSettings: PromoSettings? = null,
        @SerialName("chat")
        val chat: Chat? = null,
        @SerialName("landing_cookies")
        val landingCookies: LandingCookies? = null,
        @SerialName("meldalor_stats")
        val meldalorStatistics: MeldalorStatistics? = null,
        @SerialName("all_page_footer")
        val footer: Footer? = null,
        @SerialName("balance_settings")
        val balanceSettings: BalanceSettings? = null,
        @SerialName("hms_push")
        val hmsPush: HmsPush? = null,
        @SerialName("access_denied_for_builds")
        val accessDeniedForBuilds: BlockedBuilds? = null,
        @SerialName("newTerms")
        val bettingTermsV2: BettingTermsV2? = null,
        @SerialName("offers")
        val offersSettings: OffersSettings? = null,
        @SerialName("defaultBetLimits")
        val defaultBetLimits: DefaultBetLimits? = null,
        @SerialName("supertop_sort_order")
        val supertopSortOrder: String? = null,
        @SerialName("events_settings")
        val eventSettings: EventsSettings? = null,
        @SerialName("overtime_settings")
        val overtimeSettings: OvertimeSettings? = null
    )
}
