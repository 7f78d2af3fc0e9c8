package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing sections decode as null.
 */
@Serializable
class ExternalConfigDto (
    val features: Features? = null
) {

    @Serializable
    data class Features(
        @SerialName(value = "bet_settings")
        val betSettings: BetSettings? = null,
        @SerialName(value = "betting_terms_v2")
        val bettingTermsV2: BettingTermsV2? = null,
        @SerialName(value = "blocked_builds")
        val blockedBuilds: BlockedBuilds? = null,
    ) {

        /**
         * A missing key decodes as true, so the setting stays on unless explicitly disabled.
         */
        @Serializable
        data class BetSettings(
            @SerialName(value = "favoriteBetsPercentEnabled")
            val favoriteBetsPercentEnabled: Boolean = true
        )

        /**
         * Null means the key was absent, unlike an explicit false.
         */
        @Serializable
        data class BettingTermsV2(
            val enabled: Boolean? = null
        )

        @Serializable
        data class BlockedBuilds(
            @SerialName(value = "build_numbers")
            val buildNumbers: List<Int>? = null
        )
    }
}
