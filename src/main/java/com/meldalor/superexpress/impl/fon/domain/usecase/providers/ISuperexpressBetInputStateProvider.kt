package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.meldalor.betting.api.domain.data.BetInputState
import io.reactivex.Observable

interface ISuperexpressBetInputStateProvider {
    /** The stake input's state: the placement's progress, else the stake with its violation. */
    val rxInputState: Observable<BetInputState>
}
