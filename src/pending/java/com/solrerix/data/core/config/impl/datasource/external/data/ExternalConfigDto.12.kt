package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every level defaults to null, so a payload missing any section still decodes.
 */
@Serializable
internal data class ExternalConfigDto(
    @SerialName("features")
    val features: Features? = null
) {
    @Serializable
    data class Features(
        @SerialName("balance")
        val balance: BalanceSettings? = null
    ) {
        @Serializable
        data class BalanceSettings(
            @SerialName("total_bets_profit")
            val totalBetsProfit: TotalBetsProfit? = null
        ) {
            /**
             * A missing "enabled" key decodes as false, keeping the feature off.
             */
            @Serializable
            data class TotalBetsProfit(
                @SerialName("enabled")
                val isEnabled: Boolean = false
            )
        }
    }
}
