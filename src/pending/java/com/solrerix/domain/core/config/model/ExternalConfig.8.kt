package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every Features property has a default, so kotlinx.serialization can decode a payload that leaves
 * any key out. A missing section becomes null, and a missing isCouponSellAllowed or
 * useBettingTermsV2 becomes false. An empty object therefore decodes with every feature off or
 * absent. Readers must treat null as "not configured". A new property needs a default too, or
 * payloads that lack it will fail to decode.
 */
@Serializable
class ExternalConfig {

    // This data class groups all feature flags and optional feature configurations.
    @Serializable
    data class Features(
        val betSettings: BetSettings? = null,
        val bet: Bet? = null,
        val helpCenterSettings: HelpCenterSettings? = null,
        val isCouponSellAllowed: Boolean = false,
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
        val overtimeSettings: OvertimeSettings? = null
    )
}
