/*
 * Forwards Some values unchanged and drops all others, null included, so the downstream unwrapping
 * cast does not fail.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.core.common.data.Some
import kotlinx.coroutines.flow.FlowCollector

internal class BonusesSomeCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is Some<*>) {
            downstream.emit(value)
        }
    }
}
