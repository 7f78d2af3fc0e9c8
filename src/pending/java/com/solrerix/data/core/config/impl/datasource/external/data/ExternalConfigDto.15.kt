package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalConfigDto {
    @Serializable
    class Features {
        /**
         * An absent "enabled" key leaves bonuses switched on.
         */
        @Serializable
        data class BonusesSettings(
            @SerialName("enabled") val isEnabled: Boolean = true,
        )

        /**
         * Absent keys leave chat off, with no usedesk or inapp settings.
         */
        @Serializable
        data class Chat(
            val enabled: Boolean = false,
            @SerialName("usedesk") val usedeskChatConfiguration: UsedeskChatConfiguration? = null,
            val inapp: ChatInapp? = null,
        )
    }
}
