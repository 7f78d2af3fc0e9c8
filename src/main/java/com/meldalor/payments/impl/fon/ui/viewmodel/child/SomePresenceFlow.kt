/*
 * Filters an Optional<Boolean> flow down to its Some elements, dropping anything that is not Some,
 * so downstream collectors see only present values.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the [Some] values of the upstream.
 */
internal class SomePresenceFlow(
    private val upstream: Flow<Optional<Boolean>>,
) : Flow<Some<*>> {
    override suspend fun collect(collector: FlowCollector<Some<*>>) {
        return upstream.collect { value ->
            if (value is Some<*>) {
                // Re-emitted unchanged, still wrapped in Some.
                collector.emit(value)
            }
        }
    }
}
