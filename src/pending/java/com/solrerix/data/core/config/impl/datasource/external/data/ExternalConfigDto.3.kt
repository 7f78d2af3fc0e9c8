package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExternalConfigDto(
    val data: Data,
) {
    /**
     * Environment defaults to null, so a payload without it still decodes.
     */
    @Serializable
    data class Data(
        val environment: Environment? = null,
    )

    /**
     * The scheme is read from the JSON key "_scheme", and "checkApiState" fills isCheckApiState,
     * which is false when absent.
     */
    @Serializable
    data class ApiEndpoint(
        val serverName: String,
        private val _scheme: String? = null,
        val hosts: List<Host>? = null,
        @SerialName("checkApiState")
        val isCheckApiState: Boolean = false,
    ) {
        // Falls back to https when no scheme is configured.
        val scheme: String?
            get() = if (_scheme.isNullOrBlank()) SCHEME_HTTPS else _scheme

        @Serializable
        data class Host(
            val url: String,
        )

        companion object {
            private const val SCHEME_HTTPS = "https"
        }
    }

    @Serializable
    data class AzureInfo(
        val service: String,
        val hubName: String,
        val key: String,
    )
}
