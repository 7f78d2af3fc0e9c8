/*
 * Unwraps each Some it receives and emits the inner value to the downstream collector.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.core.common.data.Some
import com.meldalor.core.client.api.domain.data.DataVersions
import kotlinx.coroutines.flow.FlowCollector

internal class BonusesAndPromotionsDataVersionsCollector(
    private val downstream: FlowCollector<DataVersions>
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Only Some is checked at runtime; any other value, null included, makes this cast throw.
        downstream.emit((value as Some<DataVersions>).value)
    }
}
