package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
class ExternalConfig {

    @Serializable
    class Features {

        /**
         * A missing isEnabled decodes as null, which is distinct from false.
         */
        @Serializable
        data class NewsSettings(
            val isEnabled: Boolean? = null,
        )

        /**
         * offerVersionUpdateSeconds has no default, so decoding fails without it.
         */
        @Serializable
        data class OffersSettings(
            val offerVersionUpdateSeconds: Long,
        )

        @Serializable
        data class OvertimeSettings(
            val meldalorOvertime: MeldalorOvertime,
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>,
        )
    }
}
