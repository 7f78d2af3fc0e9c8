/*
 * Holds the superexpress stake in a relay that keeps the latest value, so late subscribers receive
 * it at once; one setter replaces that value.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.betting.api.domain.data.StakeData
import java.math.BigDecimal

interface ISuperexpressStakeDataProvider {
    /** The stake typed in; empty at first. */
    val rxStakeData: BehaviorRelay<StakeData>

    fun setManualStakeValue(value: BigDecimal?, isRestoredFromSavedState: Boolean)
}
