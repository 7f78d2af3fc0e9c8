/*
 * Turns the repository's bet-type stream into the list used by the filter, keeping only types
 * flagged for the filter, ordered by sortOrder.
 */
package com.solrerix.bets.impl.domain.uc

import com.solrerix.bets.api.domain.data.BetTypeInfo
import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository
import com.solrerix.bets.api.domain.uc.IGetBetTypesUC
import io.reactivex.Observable
import javax.inject.Inject

class GetBetTypesUC @Inject constructor(
    private val bettingHistoryRepository: IBettingHistoryRepository,
) : IGetBetTypesUC {

    /**
     * Each emission from the repository is re-filtered and re-sorted. For example, sortOrders 3, 1
     * and 2, all shown in the filter, come out as 1, 2, 3.
     */
    override fun invoke(): Observable<List<BetTypeInfo>> =
        bettingHistoryRepository
            .rxBetTypes
            .map { it.filter { it.showInFilter }.sortedBy { it.sortOrder } }
}
