package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails with an exception unless every field, including
 * each nested list, is present.
 */
@Serializable
data class ExternalConfig(
    val features: Features
) {
    @Serializable
    data class Features(
        val overtimeSettings: OvertimeSettings
    ) {
        @Serializable
        data class OvertimeSettings(
            val meldalorOvertime: MeldalorOvertime,
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>
        ) {
            @Serializable
            data class MeldalorOvertime(
                val isEnabled: Boolean,
                val segmentsIds: List<Int>
            )

            @Serializable
            data class OvertimeEventsKindIds(
                val sportName: String,
                val sportId: Int,
                val eventsKindIds: List<Int>
            )
        }
    }
}
