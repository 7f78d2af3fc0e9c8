/*
 * Exposes the single bet's info state as an Observable; observers receive each state the
 * implementation emits.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate

import com.meldalor.betting.api.domain.data.SingleBetInfoState
import io.reactivex.Observable

interface ISingleBetInfoStateProvider {
    val rxSingleBetInfoState: Observable<SingleBetInfoState>
}
