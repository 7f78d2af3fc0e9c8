package com.solrerix.bets.api.domain.uc

import com.solrerix.bets.api.domain.data.BetTypeInfo
import io.reactivex.Observable

/** The bet types the history filter offers, in their order. */
interface IGetBetTypesUC {
    operator fun invoke(): Observable<List<BetTypeInfo>>
}
