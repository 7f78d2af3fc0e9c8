package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
data class ExternalConfig(
    val features: Features?,
) {
    @Serializable
    data class Features(
        val chat: Chat?,
        val clubsAddressesSettings: ClubsAddressesSettings?,
    ) {
        @Serializable
        data class Chat(
            val chat: UsedeskChatConfiguration?,
        ) {
            /**
             * Each field defaults to null, so a partial chat block still decodes; callers must
             * null-check every value.
             */
            @Serializable
            data class UsedeskChatConfiguration(
                val urlChat: String? = null,
                val urlChatApi: String? = null,
                val companyId: String? = null,
                val channelId: String? = null,
            )
        }

        @Serializable
        data class ClubsAddressesSettings(
            val isEnabled: Boolean? = null,
        )
    }
}
