package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalConfigDto {

    @Serializable
    class Features {

        @Serializable
        data class HelpCenterSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )

        /**
         * Off unless the config sends "enabled": true; help center and in-app messages default on
         * when the key is missing.
         */
        @Serializable
        data class HmsPush(
            @SerialName("enabled") val isEnabled: Boolean = false,
        )

        @Serializable
        data class InAppMessagesSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )
    }
}
