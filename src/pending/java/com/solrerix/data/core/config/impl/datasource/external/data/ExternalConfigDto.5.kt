package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.Serializable

/**
 * The outer class declares no properties, so it encodes as an empty object and only groups the
 * nested DTOs.
 */
@Serializable
class ExternalConfigDto {
    /**
     * Every parameter has a default, so kotlinx.serialization treats each key as optional: a
     * missing key decodes to null, and a missing isCouponSellAllowed decodes to true. An explicit
     * JSON null for isCouponSellAllowed fails, because Boolean is non-nullable, unless the Json
     * instance coerces input values. A new parameter added without a default becomes a required
     * key.
     */
    @Serializable
    class Features(
        private val betSettings: BetSettings? = null,
        private val bet: Bet? = null,
        private val isCouponSellAllowed: Boolean = true,
        private val helpCenterSettings: HelpCenterSettings? = null,
        private val inAppMessagesSettings: InAppMessagesSettings? = null,
        private val clubsAddressesSettings: ClubsAddressesSettings? = null,
        private val nativeRulesSettings: NativeRulesSettings? = null,
        private val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings? = null,
        private val nativeUserPagesSettings: NativeUserPagesSettings? = null,
        private val newsSettings: NewsSettings? = null,
        private val resultsSettings: ResultsSettings? = null,
        private val bonusesSettings: BonusesSettings? = null,
        private val responsibleGamblingSettings: ResponsibleGamblingSettings? = null,
        private val pinCodeSettings: PinCodeSettings? = null,
        private val selfExclusionSettings: SelfExclusionSettings? = null,
        private val paymentSettingsSettings: PaymentSettingsSettings? = null,
        private val payment: Payment? = null,
        private val goldBetSettings: GoldBetSettings? = null,
        private val appAccessDeniedSettings: AppAccessDeniedSettings? = null,
        private val supportSettings: SupportSettings? = null,
        private val matchCenterEventStatistics: MatchCenterEventStatistics? = null,
        private val eventStatistics: EventStatistics? = null,
        private val feedback: Feedback? = null,
        private val translationTimeout: TranslationTimeout? = null,
        private val transfer: Transfer? = null,
        private val quickGames: QuickGames? = null,
        private val fanThemes: List<String>? = null,
        private val customSplash: CustomSplash? = null,
        private val casino: Casino? = null,
        private val appSettings: AppSettings? = null,
        private val aboutSettings: AboutSettings? = null,
        private val promoSettings: PromoSettings? = null,
        private val chat: Chat? = null,
        private val landingCookies: LandingCookies? = null,
        private val meldalorStatistics: MeldalorStatistics? = null,
        private val footer: Footer? = null,
        private val balanceSettings: BalanceSettings? = null,
        private val hmsPush: HmsPush? = null,
        private val accessDeniedForBuilds: BlockedBuilds? = null,
        private val bettingTermsV2: BettingTermsV2? = null,
        private val offersSettings: OffersSettings? = null,
        private val defaultBetLimits: DefaultBetLimits? = null,
        private val supertopSortOrder: String? = null,
        private val eventSettings: EventsSettings? = null,
        private val overtimeSettings: OvertimeSettings? = null
    )
}
