package com.solrerix.ui.bonuses.impl.main

import com.meldalor.core.client.api.domain.data.DataVersions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The bonuses page's update for one language and one set of data versions: collecting it
 * refreshes the rewards (RewardsUpdateOnChange) and then emits Unit.
 */
internal class BonusesAutoUpdateSource(
    private val viewModel: BonusesViewModel,
    private val language: String,
    private val dataVersions: DataVersions
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        RewardsUpdateOnChange(viewModel)(language, dataVersions.freebetsVersion to dataVersions.bonusesVersion)
        collector.emit(Unit)
    }
}
