/*
 * Bet-change preferences that can be serialized. By default fast bets are disabled, hand and total
 * changes are off, and both change options are UP.
 */
package com.meldalor.core.quotes.api.domain

import java.io.Serializable
import java.math.BigDecimal

data class BetChangeSettings(
    val fastBetSettings: FastBetSettings = FastBetSettings.Disabled(),
    val isApplyHandTotalChanges: Boolean = false,
    val applyChangesType: ApplyQuotesChangesType = ApplyQuotesChangesType.UP,
    val betSellChangeOption: BetSellChangeOption = BetSellChangeOption.UP,
    ) : Serializable {

    /**
     * Disabled may keep an optional stake, while Enabled always needs one.
     */
    sealed class FastBetSettings {
        data class Disabled(val stake: BigDecimal? = null) : FastBetSettings()
        data class Enabled(val stake: BigDecimal) : FastBetSettings()
    }
}
