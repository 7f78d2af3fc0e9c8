/*
 * Checks whether optional bet settings enable fast bet, with any missing level yielding false.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSettings

object IsFastBetEnabledInSettings : (Optional<BetSettings>) -> Boolean {

    override fun invoke(betSettings: Optional<BetSettings>): Boolean {
        val fastBetSettings = betSettings
            .toNullable()
            ?.betChangeSettings
            ?.fastBetSettings
        // The is check also rejects null, so absent settings and non-Enabled variants both give
        // false.
        return fastBetSettings is BetChangeSettings.FastBetSettings.Enabled
    }

}
