package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalConfigDto {

    @Serializable
    class Features {

        /**
         * A missing "enabled" key decodes as true, so this stays on unless the config disables it.
         */
        @Serializable
        data class ClubsAddressesSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )

        @Serializable
        data class CustomSplash(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
            val type: String? = null
        )

        /**
         * Each limit is null when the config omits it.
         */
        @Serializable
        data class DefaultBetLimits(
            val minSingle: Double? = null,
            val max: Double? = null
        )
    }
}
