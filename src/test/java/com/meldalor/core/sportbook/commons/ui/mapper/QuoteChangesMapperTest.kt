/*
 * Feeds QuoteChangesMapper successive line snapshots keyed by composite quote id and checks each
 * emitted map of quote changes. A change is only reported for a quote present in both the previous
 * and the current snapshot; new quotes and the very first snapshot give none.
 */
package com.meldalor.core.sportbook.commons.ui.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.ui.Change
import com.meldalor.core.sportbook.api.quote.QuoteValuesBasicInfo
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

class QuoteChangesMapperTest {

    /**
     * Every quote belongs to event 77; a given param fills both param and paramValue.
     */
    private fun quote(id: Int, value: Double, param: Int? = null) = LineQuoteData(
        quoteId = id, eventId = 77, eventKindID = "1", isSubtitle = false, cartEventNameParameterised = null,
        cartQuoteNameParameterised = null, name = "q$id", value = value, isBlocked = false, param = param?.toString(),
        paramValue = param, lowParamValue = null, highParamValue = null, paramTitle = null, isFlexParam = null,
    )

    private fun line(vararg quotes: LineQuoteData): Map<CompositeQuoteID, QuoteValuesBasicInfo> =
        quotes.associateBy { it.getCompositeQuoteId() }

    @Test
    fun eachLineUpdateGivesTheChangesOfTheQuotesThatWereThereBefore() {
        val lines = PublishSubject.create<Map<CompositeQuoteID, QuoteValuesBasicInfo>>()
        // test() subscribes before any onNext, since a PublishSubject delivers nothing emitted
        // earlier.
        val changes = QuoteChangesMapper().createStream(lines).test()

        lines.onNext(line(quote(1, 1.5), quote(2, 2.1, param = 25)))
        lines.onNext(line(quote(1, 1.7), quote(2, 1.9, param = 25), quote(3, 3.0)))

        changes.assertValueCount(2)
        // The first snapshot has nothing to compare with, so its map is empty.
        assertEquals(emptyMap<CompositeQuoteID, QuoteChange>(), changes.values()[0])
        val second = changes.values()[1].values.associateBy { it.id }
        // Quote 3 is new in the second snapshot and gets no entry.
        assertEquals(setOf(1, 2), second.keys)
        // 1.5 to 1.7 is UP and 2.1 to 1.9 DOWN; params match in both snapshots and the other field
        // stays NONE.
        assertEquals(QuoteChange(1, Change.NONE, Change.UP), second[1])
        assertEquals(QuoteChange(2, Change.NONE, Change.DOWN), second[2])
    }
}
