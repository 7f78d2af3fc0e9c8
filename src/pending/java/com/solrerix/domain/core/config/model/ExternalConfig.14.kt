package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
class ExternalConfig {
    @Serializable
    class Features {
        /**
         * Every field defaults to null, so keys missing from the payload decode as null instead of
         * failing.
         */
        @Serializable
        data class Chat(
            val enabled: Boolean? = null,
            val usedeskChatConfiguration: UsedeskChatConfiguration? = null,
            val inapp: ChatInapp? = null
        ) {
            @Serializable
            data class ChatInapp(
                val enabled: Boolean? = null,
                val autoDismissTimer: Long? = null
            )
        }
    }

}
