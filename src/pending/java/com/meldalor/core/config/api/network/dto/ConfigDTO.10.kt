package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigDTO : Serializable {

    class Features(
        @SerializedName("splash")
        private val splash: Splash? = null,
    ) {

        /**
         * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can call;
         * keys missing from the JSON then keep these defaults, leaving promo enabled.
         */
        data class PromoSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true,
            @SerializedName("custom_url")
            val customUrl: String? = null,
            @SerializedName("custom_url_v2")
            val customUrlV2: String? = null,
            @SerializedName("custom_url_v3")
            val customUrlV3: String? = null,
        ) : Serializable

        data class Splash(
            @SerializedName("screens")
            val screens: List<String>? = null,
        )

        data class ResultsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        /**
         * Unlike most settings here, this stays off unless the server sends "enabled"; filterId is
         * null when "filter_id" is absent.
         */
        data class SmartFilterEvents(
            @SerializedName("enabled")
            val isEnabled: Boolean = false,
            @SerializedName("filter_id")
            val filterId: Int? = null
        ) : Serializable

        data class SocialInitiativesSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true,
            @SerializedName("url")
            val url: String? = null
        ) : Serializable

        data class SelfExclusionSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class ResponsibleGamblingSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class PinCodeSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        /**
         * A null list means the key was absent, which callers can tell apart from an empty list.
         */
        data class ShootoutsSettings(
            @SerializedName("sport_ids")
            val sportIds: List<Int>? = null,
            @SerializedName("extra_event_kind_ids")
            val extraEventKindIds: List<Int>? = null,
        )

        /**
         * Both flags default to off, so they must be sent explicitly.
         */
        data class QuickGames(
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("games") val games: List<String>? = null,
            @SerializedName("native_lobby_enabled") val isNativeLobbyEnabled: Boolean = false,
        )

        data class RemoteIdent(
            @SerializedName("messengers")
            val messengers: List<String>? = null,
        ) : Serializable
    }
}
