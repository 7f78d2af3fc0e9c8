package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds no fields itself and only groups the nested DTOs.
 */
@Serializable
class ExternalConfigDto {

    /**
     * Both flags are required with no default, so a payload missing either fails to decode this
     * object.
     */
    @Serializable
    data class Casino(
        val enabled: Boolean,
        val freespinsEnabled: Boolean
    )

    /**
     * The JSON key is web_frames; if absent, webFrames decodes as null, not an empty list.
     */
    @Serializable
    data class DebugSettings(
        @SerialName("web_frames") val webFrames: List<WebFrame>? = null
    ) {
        /**
         * Title and url may each be omitted or null, so readers must handle a frame without a url.
         */
        @Serializable
        data class WebFrame(
            val title: String? = null,
            val url: String? = null
        )
    }

    /**
     * Nullable fields below have no default, so under default Json settings each key must be
     * present, even as null; only isCouponSellAllowed must also be non-null.
     */
    @Serializable
    data class Features(
        val betSettings: BetSettings?,
        val bet: Bet?,
        val isCouponSellAllowed: Boolean,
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
        val fanThemes: List<String>?,
        val customSplash: CustomSplash?,
        val casino: Casino?,
        val appSettings: AppSettings?,
        val aboutSettings: AboutSettings?,
        val promoSettings: PromoSettings?,
        val chat: Chat?,
        val landingCookies: LandingCookies?,
        val meldalorStatistics: MeldalorStatistics?,
        val footer: Footer?,
        val balanceSettings: BalanceSettings?,
        val hmsPush: HmsPush?,
        val accessDeniedForBuilds: BlockedBuilds?,
        val bettingTermsV2: BettingTermsV2?,
        val offersSettings: OffersSettings?,
        val defaultBetLimits: DefaultBetLimits?,
        val supertopSortOrder: String?,
        val eventSettings: EventsSettings?,
        val overtimeSettings: OvertimeSettings?,
    )

}
