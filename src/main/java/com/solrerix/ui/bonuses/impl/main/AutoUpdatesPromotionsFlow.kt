package com.solrerix.ui.bonuses.impl.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AutoUpdatesPromotionsFlow(private val upstream: Flow<String?>, private val viewModel: BonusesViewModel) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Each upstream value only triggers a refresh; the value itself is ignored.
        upstream.collect { value ->
                    viewModel.updatePromotionsStateSafely()
                    // Unit is emitted only after updatePromotionsStateSafely returns, so
                    // downstream runs after each refresh.
                    return@collect collector.emit(Unit)
                }
    }
}
