package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payload missing initial_flow, features or regex fails to decode, since these have no defaults.
 */
@Serializable
internal class ExternalConfigDto(
    @SerialName("initial_flow")
    val initialFlow: String,
    val features: Features,
    val regex: Map<String, String>,
) {
    @Serializable
    class Features(
        @SerialName("app_settings")
        val appSettings: AppSettings,
    ) {
        /**
         * Absent marketing_settings or items keys decode as null instead.
         */
        @Serializable
        data class AppSettings(
            @SerialName("marketing_settings")
            val marketingSettings: MarketingSettings? = null,
        ) {
            @Serializable
            data class MarketingSettings(
                val items: List<String>? = null,
            )
        }
    }

}
