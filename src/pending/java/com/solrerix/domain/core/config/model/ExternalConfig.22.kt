package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode as null rather than failing.
 */
@Serializable
class ExternalConfig {
    @Serializable
    class Features {
        @Serializable
        data class InAppMessagesSettings(val isEnabled: Boolean? = null,)

        @Serializable
        data class LandingCookies(
            val isEnabled: Boolean? = null,
            val hosts: List<String>? = null,
        )

        @Serializable
        class MatchCenterEventStatistics(val isEnabled: Boolean? = null,)
    }
}
