package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExternalConfigDto(
    @SerialName("uiVer") val uiVersion: String,

    @SerialName("features")
    val features: Features

) {

    /**
     * These nullable fields have no defaults, so each key must be present unless the Json
     * configuration allows omitted nulls.
     */
    @Serializable
    data class Features(
        @SerialName("responsibleGambling") val responsibleGamblingSettings: ResponsibleGamblingSettings?,
        @SerialName("results") val resultsSettings: ResultsSettings?,
        @SerialName("selfExclusion") val selfExclusionSettings: SelfExclusionSettings?,
    ) {
        /**
         * An omitted "enabled" key decodes as true, so a feature stays on unless the config
         * explicitly disables it.
         */
        @Serializable
        data class ResponsibleGamblingSettings(
            @SerialName("enabled") val isEnabled: Boolean = true
        )

        @Serializable
        data class ResultsSettings(
            @SerialName("enabled") val isEnabled: Boolean = true
        )

        @Serializable
        data class SelfExclusionSettings(
            @SerialName("enabled") val isEnabled: Boolean = true
        )
    }
}
