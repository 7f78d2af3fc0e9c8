/*
 * Adapts an untyped upstream to a DataVersions flow. It relies on upstream sending only Some,
 * which the SomeFlow filter in front of it ensures.
 */
package com.solrerix.ui.bonuses.impl.main

import com.meldalor.core.client.api.domain.data.DataVersions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Unwraps the value of each Some coming from upstream.
internal class BonusesAndPromotionsDataVersionsFlow(
    private val upstream: Flow<Any?>
) : Flow<DataVersions> {

    override suspend fun collect(collector: FlowCollector<DataVersions>) {
        upstream.collect(BonusesAndPromotionsDataVersionsCollector(collector))
    }
}
