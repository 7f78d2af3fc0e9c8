package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Fields default to null, so keys missing from the payload decode as unset instead of failing.
 */
@Serializable
class ExternalConfig {
    @Serializable
    class Features {
        @Serializable
        data class CustomSplash(
            val isEnabled: Boolean? = null,
            val type: String? = null
        )


        @Serializable
        data class DefaultBetLimits(
            val minSingle: Double? = null,
            val max: Double? = null
        )
    }
}
