package com.solrerix.ui.bonuses.impl.main

import com.meldalor.core.client.api.domain.data.DataVersions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * First is the freebets version, second the bonuses version; either may be null.
 */
class AutoUpdatesVersionsFlow(private val upstream: Flow<DataVersions>) : Flow<Pair<String?, String?>> {
    override suspend fun collect(collector: FlowCollector<Pair<String?, String?>>) {
        upstream.collect { value ->
                    val pair = Pair(value.freebetsVersion, value.bonusesVersion)
                    return@collect collector.emit(pair)
                }
    }
}
