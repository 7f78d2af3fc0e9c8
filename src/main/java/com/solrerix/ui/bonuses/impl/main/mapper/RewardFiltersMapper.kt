/*
 * Builds the horizontal row of reward-kind filter chips ALL, SPORT and CASINO, separated by
 * vertical dividers. The row is produced only when casino is enabled and rewards exist; otherwise
 * an empty list leaves it out. Each chip carries its RewardsKindFilterType as the FilterType
 * payload.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsKindFilterType
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import javax.inject.Inject

internal class RewardFiltersMapper @Inject constructor() {

    fun mapRewardKindFilters(
        hasRewards: Boolean,
        isCasinoEnabled: Boolean,
        selectedKindFilter: RewardsKindFilterType
    ): List<IViewObjectV2> {
        // The row has 16 dip dividers at both edges and 8 dip dividers between chips. The divider
        // ids are numbered 0 to 3, so every item in the row has a distinct id. A chip is selected
        // when its kind equals selectedKindFilter, so SPORT selects only the middle chip.
        return if (isCasinoEnabled && hasRewards) {
            listOf(
                DividerVO.Vertical(
                    id = "kind_filters_divider_0",
                    width = ISizeVO.Dip(16)
                ),
                FilterVO(
                    id = "ALL",
                    text = IStringVO.Resource(R.string.bonuses_rewards_kind_filter_option_all),
                    isSelected = selectedKindFilter == RewardsKindFilterType.ALL,
                    type = FilterType(
                        payload = RewardsKindFilterType.ALL
                    )
                ),
                DividerVO.Vertical(
                    id = "kind_filters_divider_1",
                    width = ISizeVO.Dip(8)
                ),
                FilterVO(
                    id = "SPORT",
                    text = IStringVO.Resource(R.string.bonuses_rewards_kind_filter_option_sport),
                    isSelected = selectedKindFilter == RewardsKindFilterType.SPORT,
                    type = FilterType(
                        payload = RewardsKindFilterType.SPORT
                    )
                ),
                DividerVO.Vertical(
                    id = "kind_filters_divider_2",
                    width = ISizeVO.Dip(8)
                ),
                FilterVO(
                    id = "CASINO",
                    text = IStringVO.Resource(R.string.bonuses_rewards_kind_filter_option_casino),
                    isSelected = selectedKindFilter == RewardsKindFilterType.CASINO,
                    type = FilterType(
                        payload = RewardsKindFilterType.CASINO
                    )
                ),
                DividerVO.Vertical(
                    id = "kind_filters_divider_3",
                    width = ISizeVO.Dip(16)
                )
            )
        } else {
            // If either condition fails, no items are produced and the row is left out.
            emptyList()
        }
    }
}
