package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Features and appearance have no defaults, so a payload missing either fails to decode;
 * navigation may be absent and decodes as null.
 */
@Serializable
data class ExternalConfigDto(

    @SerialName("features")
    val features: Features,
    @SerialName("appearance")
    val appearance: Appearance,
    @SerialName("navigation")
    val navigation: Navigation? = null,
) {

    @Serializable
    data class Features(

        @SerialName("meldalor_statistics")
        val meldalorStatistics: MeldalorStatistics,
        @SerialName("footer")
        val footer: Footer,

        ) {

        /**
         * Both fields default, so an empty object decodes as disabled with no server name.
         */
        @Serializable
        data class MeldalorStatistics(

            @SerialName("enabled")
            val isEnabled: Boolean = false,
            @SerialName("server_name")
            val serverName: String? = null,

        )

        /**
         * enabled has no default and must be present; the other fields may be omitted and decode
         * as null.
         */
        @Serializable
        data class Footer(

            @SerialName("enabled")
            val isEnabled: Boolean,
            @SerialName("type")
            val type: String? = null,
            @SerialName("custom_footers")
            val customFooters: List<CustomFooter>? = null,
            @SerialName("icons")
            val footerIcons: List<FooterIcons>? = null

        )
	}
}
