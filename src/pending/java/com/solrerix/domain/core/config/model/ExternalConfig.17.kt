package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
class ExternalConfig {

    @Serializable
    class Features {
        /**
         * Every field defaults to null, so absent JSON keys decode without error.
         */
        @Serializable
        data class EventStatistics(
            val isEnabled: Boolean? = null,
            val availableSources: List<Source>? = null,
        ) {
            @Serializable
            data class Source(
                val alias: String? = null,
                val url: String? = null,
            )
        }
    }
}
