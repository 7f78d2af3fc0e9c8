package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExternalConfigDto(
    val disclaimer: Disclaimer,
    val mirrors: List<String>,
    val features: Features,
    val version: Long,
) {

    @Serializable
    data class Features(
        val landingCookies: LandingCookies,
        val nativeRulesSettings: NativeRulesSettings,
        val matchCenterEventStatistics: MatchCenterEventStatistics,
    ) {

        /**
         * Neither field has a default, so omitting either fails decoding.
         */
        @Serializable
        data class LandingCookies(
            @SerialName("enabled")
            val isEnabled: Boolean,
            val hosts: List<String>,
        )

        /**
         * A missing "enabled" key decodes as true, so native rules stay on unless disabled.
         */
        @Serializable
        data class NativeRulesSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        /**
         * A missing "enabled" key decodes as false.
         */
        @Serializable
        class MatchCenterEventStatistics(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
        )
    }
}
