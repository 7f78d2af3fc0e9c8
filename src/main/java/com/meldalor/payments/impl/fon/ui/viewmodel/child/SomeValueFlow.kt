package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Some
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Unwraps the value held by each [Some] of the upstream.
 */
internal class SomeValueFlow(
    private val upstream: Flow<Some<*>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The cast holds when fed by SomePresenceFlow, whose upstream carries only
        // Optional<Boolean>.
        return upstream.collect { collector.emit(value = it.value as Boolean) }
    }
}
