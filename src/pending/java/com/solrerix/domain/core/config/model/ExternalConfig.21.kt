package com.solrerix.domain.core.config.model

import kotlinx.serialization.Serializable

// Each nested settings class of Features holds one optional value.
@Serializable
class ExternalConfig {

    @Serializable
    class Features {
        /**
         * A missing key decodes to null, so null means unset, not false.
         */
        @Serializable
        data class HelpCenterSettings(val isEnabled: Boolean? = null)

        @Serializable
        data class HmsPush(val isEnabled: Boolean? = null)

        @Serializable
        data class GoldBetSettings(val maxStake: Double? = null)
    }
}
