/*
 * Turns each locale from the wrapped flow into its language code and passes it downstream, keeping
 * order.
 */
package com.solrerix.ui.bonuses.impl.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

class AutoUpdatesLanguageFlow2(private val upstream: Flow<Locale>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Upstream collection begins only when this collect is called, and runs again for each
        // call.
        upstream.collect { value ->
                    collector.emit(value.language)
                }
    }
}
