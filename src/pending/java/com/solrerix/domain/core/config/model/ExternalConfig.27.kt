package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

// Remote configuration; the settings classes below each hold an optional enabled flag.
@Serializable
data class ExternalConfig(
    val features: Features,
) {

    /**
     * Neither field has a default, so decoding fails unless both are present.
     */
    @Serializable
    data class Features(
        val results: ResultsSettings,
        val selfExclusion: SelfExclusionSettings,
    ) {

        /**
         * A missing isEnabled key decodes to null, distinct from an explicit false.
         */
        @Serializable
        data class ResultsSettings(
            val isEnabled: Boolean? = null,
        )

        @Serializable
        data class SelfExclusionSettings(
            val isEnabled: Boolean? = null,
        )
    }
}
