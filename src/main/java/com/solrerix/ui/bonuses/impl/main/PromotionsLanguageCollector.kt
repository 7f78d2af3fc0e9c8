/*
 * Forwards each received value, treated as a Locale, downstream as its language code, such as
 * "en".
 */
package com.solrerix.ui.bonuses.impl.main

import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector

internal class PromotionsLanguageCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as Locale).language)
    }

}
