package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so absent keys decode as null instead of failing.
 */
@Serializable
data class ExternalConfig(
    val azureInfo: AzureInfo? = null,
    val casino: Casino? = null,
) {
    @Serializable
    data class AzureInfo(
        val service: String? = null,
        val hubName: String? = null,
        val key: String? = null,
    )

    @Serializable
    data class Casino(
        val enabled: Boolean? = null,
        val freespinsEnabled: Boolean? = null,
    )
}
