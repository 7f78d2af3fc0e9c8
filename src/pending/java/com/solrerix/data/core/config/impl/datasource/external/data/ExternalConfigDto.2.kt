package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Maps the backend's config keys onto Kotlin properties; every field is optional.
@Serializable
internal data class ExternalConfigDto(

    @SerialName("request_timeout")
    val requestTimeout: Long? = null,

    @SerialName("config_url")
    val configUrls: List<String>? = null,

    @SerialName("update")
    val updateUrls: List<String>? = null,

    @SerialName("apiEndpoints")
    val endpoints: List<ApiEndpoint>? = null,

    @SerialName("features")
    val features: Features? = null,

    @SerialName("azureInfo")
    val azureInfo: AzureInfo? = null,

    @SerialName("info_pages")
    val infoPageBaseUrl: String? = null,

    @SerialName("casino_url")
    val casinoUrl: String? = null,

    @SerialName("casino_search_url")
    val casinoSearchUrl: String? = null,

    @SerialName("live_casino_url")
    val liveCasinoUrl: String? = null,

    @SerialName("virtual_games_url")
    val virtualGamesUrl: String? = null,

    @SerialName("tvgames_url")
    val tvgamesUrl: String? = null,

    @SerialName("virtuals_url")
    val virtualsUrl: String? = null,

    @SerialName("stats_page")
    val statsUrl: String? = null,

    @SerialName("static_url")
    val staticUrl: String? = null,

    @SerialName("domain_url")
    val domainUrl: String? = null,

    @SerialName("debug_settings")
    val debugSettings: DebugSettings? = null,

    val defaultScopeMarket: String? = null
)
