package com.solrerix.domain.core.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so an empty object decodes without error.
 */
@Serializable
public data class ExternalConfig(
    public val apiEndpointObj: ApiEndpoint? = null,
    private val apiEndpointsStr: String? = null
) {

    /**
     * Every key is optional; read the scheme through the scheme property, which supplies the https
     * fallback.
     */
    @Serializable
    public data class ApiEndpoint(
        @SerialName("serverName") val serverName: String? = null,
        @SerialName("_scheme") private val _scheme: String? = null,
        @SerialName("hosts") val hosts: List<Host>? = null,
        @SerialName("isCheckApiState") val isCheckApiState: Boolean? = null
    ) {
        // Falls back to "https" when no scheme is configured or it is blank.
        val scheme: String
            get() = _scheme?.takeIf { it.isNotBlank() } ?: "https"

        @Serializable
        public data class Host(@SerialName("url") val url: String? = null)
    }
}
