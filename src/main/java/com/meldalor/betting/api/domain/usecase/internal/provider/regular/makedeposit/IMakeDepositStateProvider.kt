package com.meldalor.betting.api.domain.usecase.internal.provider.regular.makedeposit

import com.meldalor.betting.api.domain.data.MakeDepositState
import io.reactivex.Observable

/** Whether the slip offers a deposit, and the balances it shows. */
interface IMakeDepositStateProvider {
    val rxMakeDepositState: Observable<MakeDepositState>
}
