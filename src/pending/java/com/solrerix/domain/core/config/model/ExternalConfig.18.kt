package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
class ExternalConfig {

    /**
     * Every field defaults to null, so keys missing from the config decode without error.
     */
    @Serializable
    data class Features(
        val betSettings: BetSettings? = null,
        private val feedback: Feedback? = null
    ) {
        /**
         * Features has no property of this type, so decoding Features never fills it.
         */
        @Serializable
        data class EventsSettings(
            val displayedScore: DisplayedScore? = null
        ) {
            @Serializable
            data class DisplayedScore(
                val sports: List<Int>? = null,
            )
        }

        @Serializable
        data class Feedback(val isEnabled: Boolean? = null)
    }
}
