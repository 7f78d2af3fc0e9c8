package com.solrerix.domain.core.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalConfig {
    @Serializable
    class Features {
        /**
         * Null defaults let decoding succeed when the key is missing from the JSON.
         */
        @Serializable
        data class BalanceSettings(
            @SerialName("totalBetsProfit")
            val totalBetsProfit: TotalBetsProfit? = null
        ) {
            /**
             * A missing flag stays null, distinct from an explicit false.
             */
            @Serializable
            data class TotalBetsProfit(
                @SerialName("isEnabled")
                val isEnabled: Boolean? = null,
            )
        }
    }
}
