/*
 * Supplies one Observable of BetInputState, the input stream type that the Single, Coupon and
 * FastBet states carry.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate

import com.meldalor.betting.api.domain.data.BetInputState
import io.reactivex.Observable

interface IBetInputStateProvider {
    val rxInputState: Observable<BetInputState>
}
