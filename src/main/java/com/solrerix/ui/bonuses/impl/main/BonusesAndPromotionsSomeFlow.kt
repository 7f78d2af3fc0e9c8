package com.solrerix.ui.bonuses.impl.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the upstream values that are Some.
internal class BonusesAndPromotionsSomeFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    /**
     * Each collect starts a new upstream collection. This wrapper adds no buffering or sharing.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(BonusesAndPromotionsSomeCollector(collector))
    }
}
