/*
 * Forwards Some values unchanged and drops all others, null included, so the later unwrapping cast
 * succeeds.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.core.common.data.Some
import kotlinx.coroutines.flow.FlowCollector

internal class BonusesAndPromotionsSomeCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is Some<*>) {
            downstream.emit(value)
        }
    }
}
