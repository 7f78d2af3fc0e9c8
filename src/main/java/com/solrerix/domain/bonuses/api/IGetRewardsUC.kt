package com.solrerix.domain.bonuses.api

import com.solrerix.domain.bonuses.model.Reward
import kotlinx.coroutines.flow.Flow

/** All the client's rewards (free bets, bonuses, free spins), soonest expiry first. */
interface IGetRewardsUC {
    operator fun invoke(): Flow<List<Reward>>
}
