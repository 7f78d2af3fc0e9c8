package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.bonuses.model.Reward

/** The client's reward with the given id among the current rewards, if there is one. */
interface IFindRewardByIDUC {
    suspend operator fun invoke(rewardID: String): Optional<Reward>
}
