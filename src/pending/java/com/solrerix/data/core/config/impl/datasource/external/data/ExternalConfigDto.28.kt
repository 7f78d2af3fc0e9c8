package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalConfigDto {

    @Serializable
    class Features {
        /**
         * Promo stays enabled when the config omits "enabled", while quick games default to off.
         */
        @Serializable
        data class PromoSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
            @SerialName("custom_url")
            val customUrl: String? = null,
        )

        /**
         * A missing "games" key decodes as null, not as an empty list.
         */
        @Serializable
        data class QuickGames(
            @SerialName("enabled")
            val isEnabled: Boolean = false,
            @SerialName("games")
            val games: List<String>? = null,
            @SerialName("native_lobby_enabled")
            val isNativeLobbyEnabled: Boolean = false,
        )
    }
}
