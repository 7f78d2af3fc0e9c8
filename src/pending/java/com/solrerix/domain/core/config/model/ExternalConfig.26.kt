package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON with missing keys still decodes, leaving those fields
 * null.
 */
@Serializable
data class ExternalConfig(
    val language: String? = null,
    val config: Config? = null,
) {

    @Serializable
    data class Features(
        val pinCode: PinCodeSettings? = null,
        val promo: PromoSettings? = null,
    ) {
        @Serializable
        data class PinCodeSettings(
            val isEnabled: Boolean? = null,
        )

        @Serializable
        data class PromoSettings(
            val isEnabled: Boolean? = null,
            val customUrl: String? = null,
        )
    }
}
