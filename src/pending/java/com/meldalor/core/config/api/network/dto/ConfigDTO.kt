package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable because any key may be absent from the JSON, so callers must handle
 * null. The nested classes also implement Serializable, since serializing this object fails on any
 * non-serializable member.
 */
data class ConfigDTO(
        @SerializedName("request_timeout")
        val requestTimeout: Long?,

        @SerializedName("config_url")
        val configUrls: List<String>?,
        @SerializedName("update_v2")
        val updateUrls: List<String>?,
        @SerializedName("apiEndpoints")
        val endpoints: List<ApiEndpoint>?,
        @SerializedName("zalvovikEndpoints")
        val zalvovikEndpoints: List<String>?,

        @SerializedName("features")
        val features: Features?,
        @SerializedName("azureInfo")
        val azureInfo: AzureInfo?,
        @SerializedName("info_pages")
        val infoPageBaseUrl: String?,
        @SerializedName("casino_url")
        val casinoUrl: String?,
        @SerializedName("casino_search_url")
        val casinoSearchUrl: String?,
        @SerializedName("live_casino_url")
        val liveCasinoUrl: String?,
        @SerializedName("virtual_games_url")
        val virtualGamesUrl: String?,
        @SerializedName("tvgames_url")
        val tvgamesUrl: String?,
        @SerializedName("virtuals_url")
        val virtualsUrl: String?,
        @SerializedName("stats_page")
        val statsUrl: String?,
        @SerializedName("static_url")
        val staticUrl: String?,
        @SerializedName("domain_url")
        val domainUrl: String?,
        @SerializedName("defaultScopeMarket")
        val defaultScopeMarket: String?,
        @SerializedName("debug_settings")
        val debugSettings: DebugSettings?
) : Serializable {

    data class ApiEndpoint(
            val serverName: String,
            private val _scheme: String? = null,
            val hosts: List<Host>? = null,
            @SerializedName("checkApiState")
            val isCheckApiState: Boolean = false,
            val measurePingByRequestMeta: Boolean = false
    ) : Serializable {
        // Falls back to https when no scheme is configured
        val scheme: String
            get() = when {
                // Empty and whitespace-only values also fall back; any other value is returned
                // untrimmed.
                _scheme.isNullOrBlank() -> "https"
                else -> _scheme
            }

        /**
         * Each host is a JSON object with a "url" field, not a bare string.
         */
        data class Host(
                val url: String
        ) : Serializable
    }

    data class AzureInfo(
            @SerializedName("service")
            val service: String,
            @SerializedName("hubName")
            val hubName: String,
            @SerializedName("key")
            val key: String
    ) : Serializable
}
