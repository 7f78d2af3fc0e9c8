package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes, and callers must handle
 * null as unset.
 */
@Serializable
data class ExternalConfig(
    val features: Features? = null
) {
    @Serializable
    data class Features(
        val meldalorStatistics: MeldalorStatistics? = null,
        val footer: Footer? = null,
    ) {
        @Serializable
        data class MeldalorStatistics(
            val isEnabled: Boolean? = null,
            val serverName: String? = null,
        )

        @Serializable
        data class Footer(
            val isEnabled: Boolean? = null,
            val type: String? = null,
            val customFooters: List<CustomFooter>? = null,
            val icons: List<FooterIcons>? = null,
        )
    }
}
