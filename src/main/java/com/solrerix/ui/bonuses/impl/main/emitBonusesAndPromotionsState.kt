/*
 * Forwards an optional content state to the collector: one emission when present, none when null.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.impl.main.data.ContentState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

private suspend fun FlowCollector<ContentState>.emitBonusesAndPromotionsState(
    state: ContentState?
) {
    // Null becomes an empty flow, so no null value ever reaches the collector.
    val stateFlow = state?.let { flowOf(it) } ?: emptyFlow()
    emitAll(stateFlow)
}
