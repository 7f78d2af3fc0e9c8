/*
 * Merges the successful-variants count and the selected-quotes count into one stream of
 * SuperexpressBetInfo, emitting a fresh value whenever either count changes.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetInfo

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class SuperexpressBetInfoStateProvider(
        rxSuccessfulVariantsCount: Observable<Int>,
        rxSelectedQuotesCount: Observable<Int>
): ISuperexpressBetInfoStateProvider {

    /**
     * combineLatest emits nothing until both counts have emitted once. For example, variants 4
     * followed by quotes 3 yields SuperexpressBetInfo(4, 3), and a later quotes value of 5 yields
     * (4, 5).
     */
    override val rxSuperexpressBetInfo: Observable<SuperexpressBetInfo> =
            Observables.combineLatest(rxSuccessfulVariantsCount, rxSelectedQuotesCount)
                    .map { (variantsCount, selectedQuotesCount) ->
                        SuperexpressBetInfo(
                            variantsCount,
                            selectedQuotesCount
                        )
                    }
}
