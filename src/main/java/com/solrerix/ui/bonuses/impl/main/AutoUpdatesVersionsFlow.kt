package com.solrerix.ui.bonuses.impl.main

import com.meldalor.core.client.api.domain.data.DataVersions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Поток пар версий актуальных данных.
 *
 * @property flow поток проверки актуальности данных.
 *
 * First is the freebets version, second the bonuses version (the pair AutoUpdatesVersionsCollector
 * emits).
 */
class AutoUpdatesVersionsFlow(
    private val flow: Flow<DataVersions>
) : Flow<Pair<String, String>> {

    override suspend fun collect(collector: FlowCollector<Pair<String, String>>) {
        // Each downstream collection starts its own collect on the source flow and maps every
        // DataVersions to a pair.
        flow.collect(
            AutoUpdatesVersionsCollector(
                collector = collector
            )
        )
    }
}
