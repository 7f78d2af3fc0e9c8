package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so payloads missing any section still decode; null means absent,
 * distinct from false or empty.
 */
@Serializable
data class ExternalConfig(
    val features: Features? = null
) {

    @Serializable
    data class Features(
        val betSettings: BetSettings? = null,
        val blockedBuilds: BlockedBuilds? = null,
        val bonusesSettings: BonusesSettings? = null,
        val chat: Chat? = null
    ) {

        @Serializable
        data class BetSettings(
            val favoriteBetsPercentEnabled: Boolean? = null
        )

        @Serializable
        data class BlockedBuilds(
            val buildNumbers: List<Int>? = null
        )

        @Serializable
        data class BonusesSettings(
            val isEnabled: Boolean? = null
        )

        @Serializable
        data class Chat(
            val enabled: Boolean? = null,
            val usedeskChatConfiguration: UsedeskChatConfiguration? = null,
            val inapp: ChatInapp? = null
        )
    }

}
