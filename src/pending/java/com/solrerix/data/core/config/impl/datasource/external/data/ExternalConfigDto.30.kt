package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExternalConfigDto(
    val useLegacyConfig: Boolean? = null,

    val features: Features = Features(),

) {
    /**
     * Both fields lack defaults, so decoding fails if either key is missing.
     */
    @Serializable
    data class Transfer(
        val enabled: Boolean,
        @SerialName("app_download_link")
        val appDownloadLink: String
    )

    @Serializable
    data class Features(
        val support: SupportSettings = SupportSettings(),

        val translationTimeout: TranslationTimeout = TranslationTimeout()
    ) {

        /**
         * Keys absent from the payload fall back to support off, tickets2 on and no cache TTL;
         * JSON key names differ from the property names.
         */
        @Serializable
        data class SupportSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
            @SerialName("tickets2enabled")
            val isTickets2Enabled: Boolean = true,
            @SerialName("templatesCacheTTLMinutes")
            val templatesCacheTTLMinutes: Int? = null
        )

        @Serializable
        data class TranslationTimeout(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )
    }
}
