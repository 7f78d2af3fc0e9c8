/*
 * Chooses the flow of reward-kind filter items for a page type and forwards it to the collector.
 * Only the BONUSES page has filters. They come from combining the rewards use-case flow with the
 * selected kind filter through RewardsKindFilterCombiner. Every other page gets a single empty
 * list.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.core.common.vo.IViewObjectV2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Класс для получения списка фильтров в соответствии с выбранной странице.
 *
 * @param viewModel viewModel экрана.
 */
internal class KindFiltersFlowSelector(
    private val viewModel: BonusesViewModel
) {

    /**
     * @suppress
     */
    suspend operator fun invoke(
        collector: FlowCollector<List<IViewObjectV2>>,
        type: BonusesPageType
    ) {
        val flow = when (type) {
            BonusesPageType.BONUSES -> {
                // combine first emits once both sources have produced a value. After that it emits
                // again whenever either the rewards or the selected filter changes.
                combine(
                    viewModel.getRewardsUC(),
                    viewModel.selectedKindFilter,
                    transform = RewardsKindFilterCombiner(viewModel)
                )
            }
            // A one-element flow of an empty list removes any filters shown for the previous page
            // and then completes.
            BonusesPageType.PROMOTION -> flowOf(emptyList())
            BonusesPageType.PROMO_CODE -> flowOf(emptyList())
            BonusesPageType.BONUSES_AND_PROMOTIONS -> flowOf(emptyList())
        }

        collector.emitAll(flow)
    }
}
