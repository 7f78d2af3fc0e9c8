package com.meldalor.betting.commons.domain.usecase.internal.statestream

import com.meldalor.betting.api.domain.data.FastBetIndicatorState
import com.meldalor.core.currency.api.domain.ICurrency
import io.reactivex.functions.BiFunction
import java.math.BigDecimal

/** Pairs the fast bet's stake with the client's currency for the fast-bet indicator. */
internal class IndicatorCombineFunction : BiFunction<BigDecimal, ICurrency, FastBetIndicatorState> {
    override fun apply(stake: BigDecimal, currency: ICurrency): FastBetIndicatorState =
        FastBetIndicatorState(stake, currency)
}
