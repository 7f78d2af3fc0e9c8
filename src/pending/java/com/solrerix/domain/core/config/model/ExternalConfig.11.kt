package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Defaults let a payload missing "features" still decode, yielding an empty Features.
 */
@Serializable
data class ExternalConfig(
    val features: Features = Features()
) {
    @Serializable
    data class Features(
        val betSettings: BetSettings? = null,
        val appSettings: AppSettings? = null
    ) {
        @Serializable
        data class AppSettings(
            val marketingSettings: MarketingSettings? = null
        ) {
            /**
             * Absent "items" decodes to null, distinct from an empty list.
             */
            @Serializable
            data class MarketingSettings(
                val items: List<String>? = null
            )
        }
    }
}
