package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.Serializable

/**
 * The outer class has no properties of its own and only groups the nested DTOs, so it serializes
 * as an empty object. Every Features parameter has a default, which lets an input missing any key
 * still decode: absent sections become null and isCouponSellAllowed becomes true. A new field
 * needs a default too, or inputs without it stop decoding; an explicit JSON null is accepted only
 * for the nullable fields.
 */
@Serializable
class ExternalConfigDto
{
    // Feature settings read from the external config; unset entries fall back to their defaults.
    @Serializable class Features(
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
        val overtimeSettings: OvertimeSettings? = null,
    )
}
