/*
 * Fetches one history bet's coupon details by passing the request straight to the operations
 * repository, with no mapping, caching or error handling of its own.
 */
package com.solrerix.bets.impl.domain.uc

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.repository.IOperationsRepository
import com.solrerix.bets.api.domain.uc.IGetBetDetailsInfoUC
import io.reactivex.Single
import javax.inject.Inject

/** Loads a bet's coupon details (`coupon/info`) through the operations history. */
class GetBetDetailsInfoUC @Inject constructor(
    private val operationsRepository: IOperationsRepository,
) : IGetBetDetailsInfoUC {

    /**
     * The bet id is handed over unchanged as the key getLineDetails looks the coupon up by.
     */
    override fun invoke(betId: String): Single<FallibleInstance<CouponDetails>> =
        operationsRepository.getLineDetails(betId)
}
