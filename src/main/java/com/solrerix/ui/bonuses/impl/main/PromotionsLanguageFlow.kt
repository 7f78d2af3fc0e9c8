/*
 * Flow that turns an upstream of locales into language codes; each collect starts a fresh upstream
 * collection through PromotionsLanguageCollector.
 */
package com.solrerix.ui.bonuses.impl.main

import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromotionsLanguageFlow(
    private val upstream: Flow<Locale>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PromotionsLanguageCollector(collector))
    }

}
