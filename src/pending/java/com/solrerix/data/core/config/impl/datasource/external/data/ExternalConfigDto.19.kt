package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class ExternalConfigDto {
    @Serializable
    class Features {
        /**
         * Without an "enabled" key, feedback decodes as enabled.
         */
        @Serializable
        data class Feedback(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        @Serializable
        data class EventsSettings(
            @SerialName("displayed_score")
            val displayedScore: DisplayedScore? = null,
        ) {
            /**
             * An absent "sports" key gives null, not an empty list.
             */
            @Serializable
            data class DisplayedScore(
                val sports: List<Int>? = null,
            )
        }
    }
}
