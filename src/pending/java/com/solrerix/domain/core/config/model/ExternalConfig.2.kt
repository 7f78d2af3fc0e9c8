package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * External configuration model containing all configurable app settings.
 */
@Serializable
data class ExternalConfig(
    val requestTimeout: Long? = null,
    val configUrls: List<String>? = null,
    val updateUrls: List<String>? = null,
    val endpoints: List<ApiEndpoint>? = null,
    val features: Features? = null,
    val azureInfo: AzureInfo? = null,
    val infoPageBaseUrl: String? = null,
    val casinoUrl: String? = null,
    val casinoSearchUrl: String? = null,
    val liveCasinoUrl: String? = null,
    val virtualGamesUrl: String? = null,
    val tvgamesUrl: String? = null,
    val virtualsUrl: String? = null,
    val statsUrl: String? = null,
    val staticUrl: String? = null,
    val domainUrl: String? = null,
    val defaultScopeMarket: String? = null,
    val debugSettings: DebugSettings? = null
) {
    /**
     * API endpoint configuration.
     */
    @Serializable
    data class ApiEndpoint(
        val environment: String? = null,
        val primaryUrl: String? = null,
        val fallbackUrls: List<String>? = null,
        val wsUrl: String? = null
    )

    /**
     * Feature toggles.
     */
    @Serializable
    data class Features(
        val turkishVbetUser: Boolean? = null,
        val turkishVbetUserTraffic: Int? = null,
        val casinoSessionTimeout: Long? = null
    )

    /**
     * Azure configuration.
     */
    @Serializable
    data class AzureInfo(
        val instrumentationKey: String? = null,
        val socketTimeout: Int? = null,
        val enableInsights: Boolean? = null,
        val initializationTimeout: Int? = null,
        val nativeCrashEnabled: Boolean? = null,
        val anrEnabled: Boolean? = null,
        val anrThresholdMs: Int? = null
    )

    /**
     * Debug settings container.
     */
    @Serializable
    data class DebugSettings(
        val isHtmlEnabled: Boolean? = null
    )
}
