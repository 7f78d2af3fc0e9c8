package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dates and URLs stay raw strings and are not parsed or validated during deserialization.
 */
@Serializable
data class ExternalConfigDto(
    @SerialName("brandKey") val brandKey: String,
    @SerialName("configVersion") val configVersion: String,
    @SerialName("lastModified") val lastModifiedDate: String,
    @SerialName("generalUrl") val generalUrl: String,
    @SerialName("domainUrl") val domainUrl: String? = null,
    @SerialName("schemaUrl") val schemaUrl: String? = null,
    @SerialName("features") val features: Features?,
) {
    @Serializable
    data class Features(
        @SerialName("about") val about: AboutSettings?,
        @SerialName("appAccessDenied") val appAccessDeniedSettings: AppAccessDeniedSettings?,
    ) {
        /**
         * When "enabled" is absent, About counts as enabled.
         */
        @Serializable
        data class AboutSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )

        /**
         * When "enabled" is absent, this defaults to false, the opposite of AboutSettings.
         */
        @Serializable
        data class AppAccessDeniedSettings(
            @SerialName("enabled") val isEnabled: Boolean = false,
        )
    }
}
