package com.solrerix.domain.core.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ExternalConfig holds no fields of its own and is serialized as an empty object; Features is
 * nested in it.
 */
@Serializable
class ExternalConfig {

    @Serializable
    data class Features(

        @SerialName("betSettings")
        val betSettings: BetSettings? = null,

        @SerialName("bet")
        val bet: Bet? = null,

        @SerialName("helpCenterSettings")
        val helpCenterSettings: HelpCenterSettings? = null,

        @SerialName("isCouponSellAllowed")
        val isCouponSellAllowed: Boolean = false,

        @SerialName("inAppMessagesSettings")
        val inAppMessagesSettings: InAppMessagesSettings? = null,

        @SerialName("clubsAddressesSettings")
        val clubsAddressesSettings: ClubsAddressesSettings? = null,

        @SerialName("nativeRulesSettings")
        val nativeRulesSettings: NativeRulesSettings? = null,

        @SerialName("nativeTermsAndConditionsSettings")
        val nativeTermsAndConditionsSettings: NativeTermsAndConditionsSettings? = null,

        @SerialName("nativeUserPagesSettings")
        val nativeUserPagesSettings: NativeUserPagesSettings? = null,

        @SerialName("newsSettings")
        val newsSettings: NewsSettings? = null,

        @SerialName("resultsSettings")
        val resultsSettings: ResultsSettings? = null,

        @SerialName("bonusesSettings")
        val bonusesSettings: BonusesSettings? = null,

        @SerialName("responsibleGamblingSettings")
        val responsibleGamblingSettings: ResponsibleGamblingSettings? = null,

        @SerialName("pinCodeSettings")
        val pinCodeSettings: PinCodeSettings? = null,

        @SerialName("selfExclusionSettings")
        val selfExclusionSettings: SelfExclusionSettings? = null,

        @SerialName("paymentSettingsSettings")
        val paymentSettingsSettings: PaymentSettingsSettings? = null,

        @SerialName("payment")
        val payment: Payment? = null,

        @SerialName("goldBetSettings")
        val goldBetSettings: GoldBetSettings? = null,

        @SerialName("appAccessDeniedSettings")
        val appAccessDeniedSettings: AppAccessDeniedSettings? = null,

        @SerialName("supportSettings")
        val supportSettings: SupportSettings? = null,

        @SerialName("matchCenterEventStatistics")
        val matchCenterEventStatistics: MatchCenterEventStatistics? = null,

        @SerialName("eventStatistics")
        val eventStatistics: EventStatistics? = null,

        @SerialName("feedback")
        val feedback: Feedback? = null,

        @SerialName("translationTimeout")
        val translationTimeout: TranslationTimeout? = null,

        @SerialName("transfer")
        val transfer: Transfer? = null,

        @SerialName("quickGames")
        val quickGames: QuickGames? = null,

        @SerialName("fanThemes")
        val fanThemes: List<String>? = null,

        @SerialName("customSplash")
        val customSplash: CustomSplash? = null,

        @SerialName("casino")
        val casino: Casino? = null,

        @SerialName("appSettings")
        val appSettings: AppSettings? = null,

        @SerialName("aboutSettings")
        val aboutSettings: AboutSettings? = null,

        @SerialName("promoSettings")
        val promoSettings: PromoSettings? = null,

        @SerialName("chat")
        val chat: Chat? = null,

        @SerialName("landingCookies")
        val landingCookies: LandingCookies? = null,

        @SerialName("meldalorStatistics")
        val meldalorStatistics: MeldalorStatistics? = null,

        @SerialName("footer")
        val footer: Footer? = null,

        @SerialName("balanceSettings")
        val balanceSettings: BalanceSettings? = null,

        @SerialName("accessDeniedForBuilds")
        val accessDeniedForBuilds: BlockedBuilds? = null,

        @SerialName("hmsPush")
        val hmsPush: HmsPush? = null,

        @SerialName("useBettingTermsV2")
        val useBettingTermsV2: Boolean = false,

        @SerialName("offersSettings")
        val offersSettings: OffersSettings? = null,

        @SerialName("defaultBetLimits")
        val defaultBetLimits: DefaultBetLimits? = null,

        @SerialName("supertopSortOrder")
        val supertopSortOrder: String? = null,

        @SerialName("eventsSettings")
        val eventsSettings: EventsSettings? = null,

        @SerialName("overtimeSettings")
        val overtimeSettings: OvertimeSettings? = null

    )
}
