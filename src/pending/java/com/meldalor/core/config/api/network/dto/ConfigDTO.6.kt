package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigDTO : Serializable {

    class Features(
        @SerializedName("bet") private val bet: Bet
    ) {

        data class AppSettings(
            @SerializedName("marketing_settings") val marketingSettings: MarketingSettings?
        ) : Serializable {
            data class MarketingSettings(
                val items: List<String>?
            ) : Serializable
        }

        data class BettingTermsV2(
            val enabled: Boolean?
        )

        /**
         * A missing "enabled" leaves bonuses on through the default-only constructor.
         */
        data class BonusesSettings(
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        data class BalanceSettings(
            @SerializedName("total_bets_profit") val totalBetsProfit: TotalBetsProfit? = null
        ) {
            data class TotalBetsProfit(@SerializedName("enabled") val isEnabled: Boolean = false)
        }

        /**
         * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps
         * these defaults for missing keys; a parameter without a default removes that constructor.
         */
        data class Bet(
            @SerializedName("isBetsOperationsWithdrawalEnabled") val isBetsOperationsWithdrawalEnabled: Boolean = true,
            @SerializedName("inapp") val inapp: BetInApp? = null,
            @SerializedName("calculatedBetsIndicatorEnabled") val calculatedBetsIndicatorEnabled: Boolean = false,
            @SerializedName("betsHistoryApiEnabled") val betsHistoryApiEnabled: Boolean = false,
            @SerializedName("betTypeNamesForTickets") val betTypeNamesForTickets: Set<String>? = null,
        ) {
            /**
             * With no defaults, Gson skips the constructor, so a missing winInAppEnabled reads as
             * false.
             */
            data class BetInApp(
                @SerializedName("winInAppEnabled") val winInAppEnabled: Boolean,
                @SerializedName("autoDismissTimer") val autoDismissTimer: Long?
            )
        }

        data class BetSettings(
            @SerializedName("favoriteBetsPercentEnabled") val favoriteBetsPercentEnabled: Boolean = true
        )

        data class BlockedBuilds(
            @SerializedName("build_numbers") val buildNumbers: List<Int>?
        )
    }
}
