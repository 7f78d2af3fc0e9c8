/*
 * Keeps the typed stake in a behaviour relay and replaces it whole on each manual change.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.StakeData
import java.math.BigDecimal

/** The superexpress stake: only typed in (no carousel stakes, no bonus bets). */
class SuperexpressStakeDataProvider : ISuperexpressStakeDataProvider {

    /**
     * Starts with a null stake from a manual source whose flag (the one the setter fills from
     * isRestoredFromSavedState) is true, so subscribers such as the coupon provider get a value
     * before anything is typed.
     */
    override val rxStakeData: BehaviorRelay<StakeData> = BehaviorRelay.createDefault<StakeData>(
        StakeData.Monetary(stake = null, source = BetInputSource.Monetary.Manual(true))
    )

    /**
     * A null value clears the stake. Each call emits a new object, even when the amount is
     * unchanged.
     */
    override fun setManualStakeValue(value: BigDecimal?, isRestoredFromSavedState: Boolean) {
        rxStakeData.accept(
            StakeData.Monetary(stake = value, source = BetInputSource.Monetary.Manual(isRestoredFromSavedState))
        )
    }
}
