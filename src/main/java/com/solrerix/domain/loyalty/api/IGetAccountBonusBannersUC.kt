package com.solrerix.domain.loyalty.api

import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import kotlinx.coroutines.flow.Flow

/** The client's loyalty promo banners (account bonus banners) among the loyalty entities. */
interface IGetAccountBonusBannersUC {
    operator fun invoke(): Flow<List<LoyaltyEntity.AccountBonusBanner>>
}
