package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalConfigDto {
    @Serializable
    class Features {
        /**
         * A missing "enabled" key decodes as disabled, and missing "available_sources" as an empty
         * list.
         */
        @Serializable
        data class EventStatistics(
            @SerialName("enabled") val isEnabled: Boolean = false,
            @SerialName("available_sources") val availableSources: List<Source> = emptyList(),
        ) {
            /**
             * Both fields are required, so an entry lacking alias or url fails decoding.
             */
            @Serializable
            data class Source(
                @SerialName("alias") val alias: String,
                @SerialName("url") val url: String,
            )
        }
    }
}
