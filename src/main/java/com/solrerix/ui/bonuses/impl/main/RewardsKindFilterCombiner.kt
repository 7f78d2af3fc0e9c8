package com.solrerix.ui.bonuses.impl.main

import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsKindFilterType
import com.solrerix.ui.core.common.vo.IViewObjectV2

/**
 * The bonuses page's kind filters for the rewards and the selected kind (the casino filters only when
 * the config enables the casino).
 *
 * @param viewModel viewModel экрана.
 */
internal class RewardsKindFilterCombiner(
    private val viewModel: BonusesViewModel
) : suspend (List<Reward>, RewardsKindFilterType) -> List<IViewObjectV2> {

    override suspend fun invoke(rewards: List<Reward>, kindFilter: RewardsKindFilterType): List<IViewObjectV2> =
        viewModel.rewardFiltersMapper.mapRewardKindFilters(rewards.isNotEmpty(), viewModel.getAppConfigUC().casino.isEnabled, kindFilter)
}
