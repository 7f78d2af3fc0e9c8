package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

@Serializable
data class ExternalConfig(
    val features: Features?,
) {
    @Serializable
    data class Features(
        val about: AboutSettings?,
        val appAccessDenied: AppAccessDeniedSettings?,
    ) {
        /**
         * isEnabled defaults to null, so its key may be omitted; null means the value was not
         * sent.
         */
        @Serializable
        data class AboutSettings(
            val isEnabled: Boolean? = null,
        )

        @Serializable
        data class AppAccessDeniedSettings(
            val isEnabled: Boolean? = null,
        )
    }
}
