/*
 * Hands back the loyalty repository's hasRequestError flow unchanged, so collectors see exactly
 * the Boolean values the repository emits.
 */
package com.solrerix.domain.loyalty.impl

import com.solrerix.data.loyalty.api.ILoyaltyRepository
import com.solrerix.domain.loyalty.api.IHasLoyaltyRequestErrorUC
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class HasLoyaltyRequestErrorUC @Inject constructor(
    private val loyaltyRepository: ILoyaltyRepository
) : IHasLoyaltyRequestErrorUC {
    override operator fun invoke(): Flow<Boolean> = loyaltyRepository.hasRequestError
}
