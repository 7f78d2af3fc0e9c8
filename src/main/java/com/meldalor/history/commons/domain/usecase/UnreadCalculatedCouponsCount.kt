package com.meldalor.history.commons.domain.usecase

import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.history.api.domain.usecase.IUnreadCalculatedCouponsCount
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/**
 * Counts the settled coupons the client has not read yet: the unread calculated coupons of the
 * history repository (empty when there are none, and until the history has loaded: the menu waits
 * for no count).
 */
class UnreadCalculatedCouponsCount(
    historyRepository: IHistoryRepositoryRx,
) : IUnreadCalculatedCouponsCount {

    override val rxUnreadHistoryCouponsCount: Observable<Optional<Int>> =
        historyRepository.rxCalculatedHistoryCoupons
            .map { coupons -> Optional.of(coupons.toNullable()?.size) }
            .startWith(None)
}
