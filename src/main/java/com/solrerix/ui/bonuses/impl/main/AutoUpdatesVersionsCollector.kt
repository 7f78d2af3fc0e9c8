package com.solrerix.ui.bonuses.impl.main

import com.meldalor.core.client.api.domain.data.DataVersions

import kotlinx.coroutines.flow.FlowCollector

/**
 * Коллектор, преобразующий версии данных в пару (версия фрибетов, версия бонусов).
 *
 * @property collector коллектор.
 */
class AutoUpdatesVersionsCollector(
    private val collector: FlowCollector<Pair<String, String>>
) : FlowCollector<DataVersions> {

    override suspend fun emit(value: DataVersions) {
        // The pair order is fixed: freebets version first, bonuses version second.
        collector.emit(value.freebetsVersion to value.bonusesVersion)
    }
}
