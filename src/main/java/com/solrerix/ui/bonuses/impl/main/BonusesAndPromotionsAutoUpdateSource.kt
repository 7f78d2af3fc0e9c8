package com.solrerix.ui.bonuses.impl.main

import com.meldalor.core.client.api.domain.data.DataVersions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The bonuses-and-promotions page's update for one language and one set of data versions:
 * collecting it refreshes the rewards, then the promotions (RewardsAndPromotionsUpdateOnChange),
 * and then emits Unit.
 */
internal class BonusesAndPromotionsAutoUpdateSource(
    private val viewModel: BonusesViewModel,
    private val language: String,
    private val dataVersions: DataVersions
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        RewardsAndPromotionsUpdateOnChange(viewModel)(language, dataVersions.freebetsVersion to dataVersions.bonusesVersion)
        collector.emit(Unit)
    }
}
