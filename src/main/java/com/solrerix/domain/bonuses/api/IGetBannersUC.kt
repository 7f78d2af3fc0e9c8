package com.solrerix.domain.bonuses.api

import com.solrerix.domain.bonuses.model.BonusBanner
import kotlinx.coroutines.flow.Flow

/**
 * The bonus banners of the client's bonuses: a bonus in wagering shows its loyalty promo's banner,
 * the others with banner settings a template; rebuilt on each change of the bonuses or the loyalty
 * entities.
 */
interface IGetBannersUC {
    operator fun invoke(): Flow<List<BonusBanner>>
}
