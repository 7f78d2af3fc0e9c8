package com.meldalor.core.sportbook.impl.fon.quotes.mapper

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.core.sportbook.api.quote.LineSubcategoryData
import com.meldalor.core.sportbook.api.subcategory.network.dto.SubcategoryDTO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.QuoteGroupVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SubEventQuoteGroupVO

/** An event's quotes as the rows of quote groups of the line lists. */
interface IQuoteGroupMapper {

    fun mapSubcategoryDTOsToQuoteGroupVO(
        subcategoryDtos: List<SubcategoryDTO>?,
        eventId: Int,
        eventKindID: String,
        isEventBlocked: Boolean,
        disciplineId: Int,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
    ): QuoteGroupVO?

    fun mapSubcategoryDomainToQuoteGroupVO(
        subcategories: List<LineSubcategoryData>?,
        eventId: Int,
        isEventBlocked: Boolean,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
    ): QuoteGroupVO?

    fun mapQuotesDomainToQuoteGroupVO(
        quotesByMarketID: Map<Int, List<QuoteData>>,
        markets: List<CompositeMarket>,
        eventId: Int,
        isEventBlocked: Boolean,
    ): QuoteGroupVO?

    fun mapQuotesDomainToSubEventQuoteGroup(
        quotesByMarketID: Map<Int, List<QuoteData>>,
        markets: List<CompositeMarket>,
        eventId: Int,
        isEventBlocked: Boolean,
    ): SubEventQuoteGroupVO?
}
