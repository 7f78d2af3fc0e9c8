package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON omitting any key still decodes; callers must treat null as
 * absent rather than false or empty.
 */
@Serializable
data class ExternalConfig(
    val features: Features? = null
) {
    @Serializable
    data class Features(
        val footer: Footer? = null
    ) {
        @Serializable
        data class Footer(
            val isEnabled: Boolean? = null,
            val type: String? = null,
            val customFooters: List<CustomFooter>? = null,
            val icons: List<FooterIcons>? = null
        ) {
            @Serializable
            data class CustomFooter(
                val screen: String? = null,
                val type: String? = null
            )

            /**
             * Each property maps to the same-named JSON key.
             */
            @Serializable
            data class FooterIcons(
                val en: String? = null,
                val el: String? = null,
                val ru: String? = null
            )
        }
    }
}
