package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload missing any key at any level still decodes, and
 * callers must handle null as absent.
 */
@Serializable
internal data class ExternalConfigDto(
    @SerialName("features")
    val features: Features? = null,
) {

    @Serializable
    internal data class Features(
        @SerialName("overtime_settings")
        val overtimeSettings: OvertimeSettings? = null,
    ) {

        @Serializable
        internal data class OvertimeSettings(
            @SerialName("meldalor_overtime")
            val meldalorOvertime: MeldalorOvertime? = null,
            @SerialName("events_kind_ids")
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>? = null,
        ) {

            /**
             * A null isEnabled means the key was missing, which is not the same as false.
             */
            @Serializable
            internal data class MeldalorOvertime(
                @SerialName("enabled")
                val isEnabled: Boolean? = null,
                @SerialName("segment_ids")
                val segmentsIds: List<Int>? = null,
            )

            /**
             * Each entry may carry sportName, sportId, both or neither.
             */
            @Serializable
            internal data class OvertimeEventsKindIds(
                @SerialName("sport_name")
                val sportName: String? = null,
                @SerialName("sport_id")
                val sportId: Int? = null,
                @SerialName("events_kinds")
                val eventsKindIds: List<Int>? = null,
            )
        }
    }
}
