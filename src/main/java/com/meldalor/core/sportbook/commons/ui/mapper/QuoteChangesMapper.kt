/*
 * Compares successive quote snapshots and reports, per quote, how its value and its parameter
 * changed. createStream pairs each emitted map with the previous one, passing an empty map as the
 * seed, and gives each pair to mapToQuoteChanges, which builds a fresh result map every time.
 */
package com.meldalor.core.sportbook.commons.ui.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.ui.Change
import com.meldalor.core.commons.utils.pairs
import com.meldalor.core.sportbook.api.quote.QuoteValuesBasicInfo
import io.reactivex.Observable

class QuoteChangesMapper {

    fun createStream(rxQuoteMap: Observable<Map<CompositeQuoteID, QuoteValuesBasicInfo>>): Observable<Map<CompositeQuoteID, QuoteChange>> =
        rxQuoteMap
            .pairs(emptyMap<CompositeQuoteID, QuoteValuesBasicInfo>())
            .map { (prevQuoteMap, currentQuoteMap) -> mapToQuoteChanges(prevQuoteMap, currentQuoteMap) }

    fun mapToQuoteChanges(
        prevQuoteMap: Map<CompositeQuoteID, QuoteValuesBasicInfo>,
        currentQuoteMap: Map<CompositeQuoteID, QuoteValuesBasicInfo>)
            : Map<CompositeQuoteID, QuoteChange> {
        val quoteChanges = HashMap<CompositeQuoteID, QuoteChange>()

        // Only keys present in both maps yield an entry: new quotes are skipped and removed quotes
        // disappear, so an empty previous map, such as the seed, gives an empty result.
        currentQuoteMap.forEach { entry ->
            val compositeQuoteId = entry.key
            val currentQuoteValues = entry.value
            val prevQuoteValues = prevQuoteMap[compositeQuoteId]

            prevQuoteValues?.let {
                // A parameter change is reported only when both snapshots carry a parameter;
                // otherwise the change is Change.NONE.
                val paramChange = if(prevQuoteValues.paramValue != null && currentQuoteValues.paramValue != null) {
                    Change.create(prevQuoteValues.paramValue!!, currentQuoteValues.paramValue!!)
                } else {
                    Change.NONE
                }
                val quoteChange = Change.create(prevQuoteValues.value, currentQuoteValues.value)
                quoteChanges[compositeQuoteId] = QuoteChange(compositeQuoteId.quoteId, paramChange, quoteChange)
            }
        }

        return quoteChanges
    }
}
