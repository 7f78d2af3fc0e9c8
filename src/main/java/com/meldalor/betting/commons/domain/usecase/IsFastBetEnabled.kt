/*
 * Reports fast bet as on only when the bet change settings carry the Enabled fast-bet variant.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.core.quotes.api.domain.BetChangeSettings

object IsFastBetEnabled : (BetChangeSettings) -> Boolean {

    override fun invoke(betChangeSettings: BetChangeSettings): Boolean {
        return betChangeSettings
            .fastBetSettings
            .let { it is BetChangeSettings.FastBetSettings.Enabled }
    }

}
