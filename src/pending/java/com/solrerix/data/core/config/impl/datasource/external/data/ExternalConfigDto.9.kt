package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.Serializable

/**
 * The outer class has no properties of its own and only groups the nested types, so it encodes as
 * an empty object.
 */
@Serializable
class ExternalConfigDto {
    /**
     * No property has a default value, so kotlinx.serialization treats every key as required. A
     * missing key fails decoding even where the type is nullable, and a nullable type only allows
     * an explicit null. enabled is a non-null Boolean, so a null there also fails decoding.
     */
    @Serializable
    public data class Features(
        val betSettings: BetSettings?,
        val bet: Bet?,
        val enabled: Boolean,
        val helpCenterSettings: HelpCenterSettings?,
        val inAppMessagesSettings: InAppMessagesSettings?,
        val clubsAddressesSettings: ClubsAddressesSettings?,
        val nativeRulesSettings: NativeRulesSettings?,
        val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings?,
        val nativeUserPagesSettings: NativeUserPagesSettings?,
        val newsSettings: NewsSettings?,
        val resultsSettings: ResultsSettings?,
        val bonusesSettings: BonusesSettings?,
        val responsibleGamblingSettings: ResponsibleGamblingSettings?,
        val pinCodeSettings: PinCodeSettings?,
        val selfExclusionSettings: SelfExclusionSettings?,
        val paymentSettingsSettings: PaymentSettingsSettings?,
        val payment: Payment?,
        val goldBetSettings: GoldBetSettings?,
        val appAccessDeniedSettings: AppAccessDeniedSettings?,
        val supportSettings: SupportSettings?,
        val matchCenterEventStatistics: MatchCenterEventStatistics?,
        val eventStatistics: EventStatistics?,
        val feedback: Feedback?,
        val translationTimeout: TranslationTimeout?,
        val transfer: Transfer?,
        val quickGames: QuickGames?,
        val pages: List<String>?,
        val customSplash: CustomSplash?,
        val casino: Casino?,
        val appSettings: AppSettings?,
        val aboutSettings: AboutSettings?,
        val promoSettings: PromoSettings?,
        val chat: Chat?,
        val landingCookies: LandingCookies?,
        val statistics: MeldalorStatistics?,
        val footer: Footer?,
        val balanceSettings: BalanceSettings?,
        val hmsPush: HmsPush?,
        val blockedBuilds: BlockedBuilds?,
        val bettingTermsV2: BettingTermsV2?,
        val offersSettings: OffersSettings?,
        val defaultBetLimits: DefaultBetLimits?,
        val note: String?,
        val eventsSettings: EventsSettings?,
        val overtimeSettings: OvertimeSettings?,
    )

}
