/*
 * Turns a content request state into a flow of ContentState values and emits all of them into the
 * given collector.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.impl.main.data.ContentState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

internal class RewardsFlatMapLatest(
    private val model: BonusesViewModel
) {

    suspend operator fun invoke(collector: FlowCollector<ContentState>, page: ContentRequestState) {
        return collector.emitAll(
            when (page) {
                // Loading emits nothing, so the collector gets no content for this state.
                ContentRequestState.Loading -> emptyFlow()
                is ContentRequestState.Error -> {
                    // An error yields exactly one mapped error content state.
                    flowOf(model.mapErrorContentState(page.error))
                }
                ContentRequestState.Success -> {
                    // On success, a new content state is built whenever any of the five sources
                    // changes, once each has produced at least one value.
                    combine(
                        model.getRewardsUC(),
                        model.getBannersUC(),
                        model.selectedKindFilter,
                        model.selectedStatusFilter,
                        model.footerState,
                        RewardsContentCombiner(model)::invoke
                    )
                }
            }
        )
    }

}
