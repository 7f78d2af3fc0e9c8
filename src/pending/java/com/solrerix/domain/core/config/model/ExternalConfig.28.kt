package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
data class ExternalConfig(
    val features: Features,
) {
    @Serializable
    data class Features(
        val supportSettings: SupportSettings,
        val translationTimeout: TranslationTimeout,
    ) {
        @Serializable
        data class SupportSettings(
            val isEnabled: Boolean? = null,
            val isTickets2Enabled: Boolean? = null,
            val templatesCacheTTLMinutes: Int? = null,
        )

        @Serializable
        data class TranslationTimeout(
            val isEnabled: Boolean? = null,
        )
    }
}
