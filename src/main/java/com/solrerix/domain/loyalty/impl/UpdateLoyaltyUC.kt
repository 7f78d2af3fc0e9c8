/*
 * Triggers a single loyalty request on the repository and then reports success.
 */
package com.solrerix.domain.loyalty.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.ext.asFResult
import com.solrerix.data.loyalty.api.ILoyaltyRepository
import com.solrerix.domain.loyalty.api.IUpdateLoyaltyUC
import javax.inject.Inject

class UpdateLoyaltyUC @Inject constructor(
    private val loyaltyRepository: ILoyaltyRepository
) : IUpdateLoyaltyUC {
    override suspend operator fun invoke(): FResult<Unit> {
        loyaltyRepository.requestOnce()
        // Success is returned whenever requestOnce completes; an exception from requestOnce is not
        // caught here and propagates.
        return Unit.asFResult()
    }
}
