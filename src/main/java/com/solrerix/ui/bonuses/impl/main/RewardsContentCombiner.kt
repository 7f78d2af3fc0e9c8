/*
 * Builds the rewards ContentState from the latest rewards, banners, selected filters and footer
 * state by handing them to the view model's rewards mapper.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.ui.bonuses.impl.main.data.ContentState
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsKindFilterType
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsStatusFilterType
import com.solrerix.ui.footer.api.FooterState

internal class RewardsContentCombiner(
    private val model: BonusesViewModel
) {

    /**
     * The five parameters and suspend return fit a five-argument combine transform, so a method
     * reference can be passed to combine directly.
     */
    suspend operator fun invoke(
        rewards: List<Reward>,
        banners: List<BonusBanner>,
        kindFilter: RewardsKindFilterType,
        statusFilter: RewardsStatusFilterType,
        footerState: FooterState
    ): ContentState {
        // Besides the five inputs, the mapper also gets the view model's existing banner groups
        // and an app config read anew on every call.
        return model.rewardsMapper.mapContentState(
            rewards = rewards,
            banners = banners,
            selectedKindFilterType = kindFilter,
            selectedStatusFilterType = statusFilter,
            footerState = footerState,
            existingBannerGroups = model.existingBannerGroups,
            appConfig = model.getAppConfigUC()
        )
    }

}
