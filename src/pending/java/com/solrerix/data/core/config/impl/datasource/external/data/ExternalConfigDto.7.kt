package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.Serializable

/**
 * The outer class has no properties of its own and only groups the nested DTOs decoded from the
 * external configuration. Every field in Features has a default, so kotlinx.serialization treats
 * each key as optional. A missing section decodes to null, and a missing isCouponSellAllowed
 * decodes to false, so coupon selling stays off unless the payload turns it on. A new field added
 * without a default would make its key required, and payloads lacking it would fail to decode.
 */
@Serializable
class ExternalConfigDto {

    /**
     * Feature settings of the external configuration; every entry is optional.
     */
    @Serializable
    data class Features(
        val betSettings: BetSettings? = null,
        val bet: Bet? = null,
        val isCouponSellAllowed: Boolean = false,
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
