package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.Serializable

@Serializable
class ExternalConfigDto {
    @Serializable
    class Features {
        /**
         * Properties have no defaults, so decoding fails when any of the three is absent.
         */
        @Serializable
        data class Chat(
            private val enabled: Boolean,
            private val usedeskChatConfiguration: UsedeskChatConfiguration,
            private val inapp: ChatInapp,
        ) {
            /**
             * Missing fields decode as disabled with no auto-dismiss timer.
             */
            @Serializable
            data class ChatInapp(
                val enabled: Boolean = false,
                val autoDismissTimer: Long? = null,
            )

            @Serializable
            data class UsedeskChatConfiguration(
                val urlChat: String,
                val urlChatApi: String,
                val companyId: String,
                val channelId: String,
            )
        }
    }
}
