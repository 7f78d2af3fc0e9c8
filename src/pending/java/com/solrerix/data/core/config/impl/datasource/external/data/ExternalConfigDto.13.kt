package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ExternalConfigDto(
    private val theme: Theme
) {

    @Serializable
    data class Features(
        private val bet: Bet,
    ) {
        /**
         * Keys absent from the payload take these defaults rather than failing decoding.
         */
        @Serializable
        data class Bet(
            val isBetsOperationsWithdrawalEnabled: Boolean = true,
            val inapp: BetInApp? = null,
            val calculatedBetsIndicatorEnabled: Boolean = false
        ) {
            /**
             * winInAppEnabled has no default, so an inapp object without it fails to decode.
             */
            @Serializable
            data class BetInApp(
                val winInAppEnabled: Boolean,
                val autoDismissTimer: Long? = null
            )
        }
    }
}
