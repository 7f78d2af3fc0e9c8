package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.Market
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.line.commons.domain.data.SportEvent

/** The quotes of a line event by market, with their changes since the previous load of the event. */
interface ISportUCQuotesMapper {
    fun mapQuotes(prevEvent: SportEvent?, newEvent: SportEvent, specialMarkets: List<Market>): Map<Int, List<QuoteData>>
}
