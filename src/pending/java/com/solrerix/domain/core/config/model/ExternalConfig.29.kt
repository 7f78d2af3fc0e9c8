package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/** External configuration. */
@Serializable
data class ExternalConfig(
    val transfer: Transfer? = null,
) {
    /** Optional transfer flag and app download link. */
    @Serializable
    data class Transfer(
        val enabled: Boolean? = null,
        val appDownloadLink: String? = null,
    )
}
