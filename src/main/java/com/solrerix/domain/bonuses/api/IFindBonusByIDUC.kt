package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.bonuses.model.Reward

/** The client's bonus with the given id among the current bonuses, if there is one. */
interface IFindBonusByIDUC {
    suspend operator fun invoke(bonusID: String): Optional<Reward.Bonus>
}
