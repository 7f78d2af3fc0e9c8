/*
 * Unwraps each Some<Boolean> from upstream into its plain value, emitting exactly one Boolean per
 * upstream item with no filtering or buffering.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Some
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UnwrappedSomeFlow(
    private val upstream: Flow<Some<Boolean>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { collector.emit(it.value) }
    }
}
