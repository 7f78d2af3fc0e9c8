/*
 * Filters an Optional flow down to its Some values and drops the empty ones. The flow is cold, so
 * each collect collects upstream again and emits in upstream order.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SomeOnlyFlow<T : Any>(
    private val upstream: Flow<Optional<T>>,
) : Flow<Some<T>> {
    override suspend fun collect(collector: FlowCollector<Some<T>>) {
        upstream
            .collect {
                if (it is Some) {
                    collector.emit(it)
                }
            }
    }
}
