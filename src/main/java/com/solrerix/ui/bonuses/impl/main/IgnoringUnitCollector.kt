/*
 * Collector that discards every Unit it receives, doing nothing on emit.
 */
package com.solrerix.ui.bonuses.impl.main

import kotlinx.coroutines.flow.FlowCollector

internal object IgnoringUnitCollector : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) = Unit

}
