/*
 * Holds the user's advertising consent for each channel, plus an optional preferred receipts
 * channel.
 */
package com.meldalor.core.profile.api.domain.data

data class MarketingSettings(val isEmailAdvertAccepted: Boolean,
                             val isSmsAdvertAccepted: Boolean,
                             val isPushAdvertAccepted: Boolean,
                             val isCallAdvertAccepted: Boolean,
                             val isInAppAdvertAccepted: Boolean,
                             val receiptsPreferredChannel: ReceiptsPreferredChannel?) {

    companion object {
        /**
         * This is a getter, so each access builds a new instance with every consent off and no
         * receipts channel.
         */
        val default
          get() = MarketingSettings(false,
                  false,
                  false,
                  false,
                  false,
                  null)
    }
}
