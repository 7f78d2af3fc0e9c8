package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class ExternalConfigDto {
    /**
     * Each field defaults to null, so absent keys decode without error and leave that section
     * null.
     */
    @Serializable
    data class Features(
        @SerialName("offers")
        val offers: OffersSettings? = null,
        @SerialName("overtime")
        val overtime: OvertimeSettings? = null
    ) {
        @Serializable
        data class OffersSettings(
            @SerialName("offerVersionUpdate")
            val offerVersionUpdateSeconds: Long? = null
        )

        /**
         * SerialName binds the snake_case JSON keys to these camelCase properties.
         */
        @Serializable
        data class OvertimeSettings(
            @SerialName("meldalor_overtime")
            val meldalorOvertime: MeldalorOvertime? = null,
            @SerialName("events_kinds")
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>? = null
        )
    }
}
