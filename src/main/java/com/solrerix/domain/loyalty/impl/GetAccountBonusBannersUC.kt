/*
 * Narrows the repository's stream of loyalty entities to the account bonus banners.
 */
package com.solrerix.domain.loyalty.impl

import com.solrerix.data.loyalty.api.ILoyaltyRepository
import com.solrerix.domain.loyalty.api.IGetAccountBonusBannersUC
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetAccountBonusBannersUC @Inject constructor(
    private val loyaltyRepository: ILoyaltyRepository
) : IGetAccountBonusBannersUC {

    /**
     * Each emission is filtered afresh, keeping the banners' order; an emission without banners
     * gives an empty list.
     */
    override operator fun invoke(): Flow<List<LoyaltyEntity.AccountBonusBanner>> =
        loyaltyRepository.loyaltyEntities.map { it.filterIsInstance<LoyaltyEntity.AccountBonusBanner>() }
}
