package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
class ExternalConfig {
    /**
     * bet, fanThemes, chat and hmsPush have no default, so a payload missing any of them fails to
     * decode. eventStatistics and meldalorStatistics fall back to a default instance rather than
     * null. Every other setting is nullable and becomes null when absent.
     */
    @Serializable
    data class Features(
        val betSettings: BetSettings? = null,
        val bet: Bet,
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
        val eventStatistics: EventStatistics = EventStatistics(),
        val feedback: Feedback? = null,
        val translationTimeout: TranslationTimeout? = null,
        val transfer: Transfer? = null,
        val quickGames: QuickGames? = null,
        val fanThemes: List<String>,
        val customSplash: CustomSplash? = null,
        val casino: Casino? = null,
        val appSettings: AppSettings? = null,
        val aboutSettings: AboutSettings? = null,
        val promoSettings: PromoSettings? = null,
        val chat: Chat,
        val landingCookies: LandingCookies? = null,
        val meldalorStatistics: MeldalorStatistics = MeldalorStatistics(),
        val footer: Footer? = null,
        val balanceSettings: BalanceSettings? = null,
        val accessDeniedForBuilds: BlockedBuilds? = null,
        val hmsPush: HmsPush,
        val useBettingTermsV2: Boolean = false,
        val offersSettings: OffersSettings? = null,
        val defaultBetLimits: DefaultBetLimits? = null,
        val supertopSortOrder: String? = null,
        val eventsSettings: EventsSettings? = null,
        val overtimeSettings: OvertimeSettings? = null
    )

    /**
     * With default Json settings, webFrames must still be present in the payload even though it
     * may be null, because it has no default value.
     */
    @Serializable
    data class DebugSettings(
        val webFrames: List<WebFrame>?
    ) {
        // Both fields are required, so a frame missing its title or url fails to decode.
        @Serializable
        data class WebFrame(val title: String, val url: String)
    }
}
