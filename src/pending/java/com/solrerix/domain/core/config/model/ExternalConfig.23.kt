package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes, and absent sections stay
 * null.
 */
@Serializable
data class ExternalConfig(
    val features: Features = Features(),
) {
    @Serializable
    data class Features(
        val nativeRules: NativeRulesSettings? = null,
        val nativeTermsAndConditions: NativeTermsAndConditionsSettings? = null,
        val nativeUserPages: NativeUserPagesSettings? = null,
    ) {
        /**
         * Nullable isEnabled keeps an omitted flag distinct from an explicit false.
         */
        @Serializable
        data class NativeRulesSettings(
            val isEnabled: Boolean? = null
        )

        @Serializable
        data class NativeTermsAndConditionsSettings(
            val isEnabled: Boolean? = null
        )

        @Serializable
        data class NativeUserPagesSettings(
            val isEnabled: Boolean? = null
        )
    }
}
