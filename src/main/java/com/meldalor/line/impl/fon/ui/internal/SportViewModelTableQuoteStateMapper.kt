/*
 * Turns an event's market headers and quotes into a single table state for the line UI.
 * mapQuoteState first returns a message if the event is finished. Otherwise it keeps only quotes
 * whose ID appears in some header's factorsIds, then chooses between a row of quote widgets, a
 * quotes-count message or NoQuotes. For a row, each header is paired with its first matching quote
 * and passed to mapQuote. mapQuote builds either an Empty placeholder or a Normal widget carrying
 * a Quote payload, and the header's position picks an alternating style.
 */
package com.meldalor.line.impl.fon.ui.internal

import androidx.annotation.StyleRes
import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.QuoteValues
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.MarketHeader
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup.QuotesCountVO
import com.meldalor.line.impl.fon.R
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState
import javax.inject.Inject

/**
 * The class holds no fields, so a call depends only on its arguments.
 */
class SportViewModelTableQuoteStateMapper @Inject constructor(

) : ISportViewModelTableQuoteStateMapper {
    override fun mapQuoteState(
        marketHeaders: List<MarketHeader>,
        quotes: List<EventQuote>,
        hasSpecialMarkets: Boolean,
        hasAnyQuote: Boolean,
        isNotMatch: Boolean,
        allQuotesCount: Int,
        isQuotesCountWidgetNeeded: Boolean,
        isEventBlocked: Boolean,
        isEventFinished: Boolean,
        isEventFinishedByPenalty: Boolean,
        @StyleRes evenQuoteStyleRes: Int?,
        @StyleRes oddQuoteStyleRes: Int?
    ): LineTableQuoteState {
        // The penalty case is checked first because it also needs isEventFinished to be true; with
        // the order reversed, the plain finished message would always win and the penalty text
        // would never show.
        if (isEventFinishedByPenalty && isEventFinished) {
            return LineTableQuoteState.Message(
                messageText = IStringVO.Resource(R.string.world_cup_event_finished_by_penalty),
                isInProgress = isNotMatch
            )
        }

        if (isEventFinished) {
            return LineTableQuoteState.Message(
                messageText = IStringVO.Resource(R.string.world_cup_event_finished),
                isInProgress = isNotMatch
            )
        }

        // This stays null unless a quotes row is built and isQuotesCountWidgetNeeded is true.
        var newQuotesCountVO: QuotesCountVO? = null

        // quotes mapped only if they match market headers
        val mappedEventQuotes = quotes.filter { quote -> marketHeaders.any { header -> quote.quoteID in header.factorsIds } }

        // There are three cases: no header matches but the event has quotes, there are no quotes
        // at all, or at least one quote matches. For example, quotes 5 and 9 with a single header
        // whose factorsIds are {5} keep only quote 5, so the last branch runs.
        val newState = if (mappedEventQuotes.isEmpty() && hasAnyQuote) {
            if (hasSpecialMarkets) {
                // No quote matched in this branch, so firstOrNull finds nothing for any header and
                // each header becomes an Empty placeholder. The style arguments are not passed, so
                // the fixed black and white fallbacks apply.
                val newQuotes = marketHeaders
                    .mapIndexed { index, mapper ->
                        val quote = mappedEventQuotes.firstOrNull { quote -> quote.quoteID in mapper.factorsIds }

                        mapQuote(quote, index, isEventBlocked, mapper)
                    }

                // takeIf yields null when the count widget is not wanted, so the row then carries
                // no count.
                newQuotesCountVO = QuotesCountVO(IStringVO.Resource(R.string.sportbook_quotes_count_format, allQuotesCount)).takeIf { isQuotesCountWidgetNeeded }

                LineTableQuoteState.Quotes(newQuotes, newQuotesCountVO)
            } else {
                // Without special markets, the table shows only the quotes-count text, which is
                // formatted from a Context when the text is resolved.
                LineTableQuoteState.Message(
                    IStringVO.Callback { context -> context.getString(R.string.sportbook_quotes_count_format, allQuotesCount) },
                    isNotMatch
                )
            }
        } else if (mappedEventQuotes.isEmpty() && !hasAnyQuote) {
            LineTableQuoteState.NoQuotes
        } else {
            val newQuotes = marketHeaders
                .mapIndexed { index, mapper ->
                    val quote = mappedEventQuotes.firstOrNull { quote ->
                        quote.quoteID in mapper.factorsIds
                    }

                    // Only the first quote matching a header is used, and any later matches for
                    // that header are ignored. A header with no match becomes an Empty cell, so
                    // the row always has one cell per header.
                    mapQuote(quote, index, isEventBlocked, mapper, evenQuoteStyleRes, oddQuoteStyleRes)
                }

            newQuotesCountVO = QuotesCountVO(IStringVO.Resource(R.string.sportbook_quotes_count_format, allQuotesCount)).takeIf { isQuotesCountWidgetNeeded }

            LineTableQuoteState.Quotes(newQuotes, newQuotesCountVO)
        }

        return newState
    }

    private fun mapQuote(
        quote: EventQuote?,
        index: Int,
        isEventBlocked: Boolean,
        marketHeader: MarketHeader,
        @StyleRes evenStyleRes: Int? = null,
        @StyleRes oddStyleRes: Int? = null
    ): QuoteWidgetState<Quote> {
        // Even positions take evenStyleRes and odd positions take oddStyleRes, each with a fixed
        // fallback when null. For example, index 0 gives evenStyleRes or Top_Black_Centered, and
        // index 3 gives oddStyleRes or Top_White_Centered.
        val effectiveStyleRes = if (index % 2 == 0) evenStyleRes ?: R.style.Widget_Meldalor_Quote_Top_Black_Centered else {
            oddStyleRes ?: R.style.Widget_Meldalor_Quote_Top_White_Centered
        }

        // A missing or removed quote shows the missing-value text but still keeps the event's
        // blocked flag and the position's style.
        val newQuote = if (quote == null || quote.isRemoved) {
            QuoteWidgetState.Empty<Quote>(IStringVO.Resource(R.string.general_missing_value), isEventBlocked, effectiveStyleRes)
        } else {
            // The event's blocked flag is OR-ed into the quote's own flag in both the widget and
            // its payload, so a blocked event blocks every quote it shows.
            QuoteWidgetState.Normal(
                name = quote.paramText?.asVO(),
                value = IStringVO.Plain(value = quote.value.asCoefficientString() ?: ""),
                quoteChange = QuoteChange(quote.quoteID, quote.paramChange, quote.valueChange),
                isBlocked = quote.isBlocked || isEventBlocked,
                isSelected = quote.isSelected,
                isIndependent = quote.isIndependent,
                isCombo = quote.isCombo,
                isComboPart = quote.isComboPart,
                isInCart = quote.isInCoupon,
                isFastBetEnabled = quote.isFastBetEnabled,
                payload = Quote(
                    id = quote.quoteID,
                    eventId = quote.eventID,
                    subEventID = quote.subEventID,
                    eventKindID = quote.eventKindID,
                    value = quote.value,
                    param = quote.paramText,
                    paramValue = quote.paramValue,
                    isBlocked = quote.isBlocked || isEventBlocked,
                    quoteChangeVO = QuoteChange(quote.quoteID, quote.paramChange, quote.valueChange),
                    quoteState = QuoteState(
                        isSelected = quote.isSelected,
                        isInCart = quote.isInCoupon,
                        isFastBetEnabled = quote.isFastBetEnabled,
                        emptyMap(),
                        null,
                        emptyMap(),
                        values = QuoteValues(
                            paramValue = quote.paramValue,
                            lowParamValue = quote.lowParamValue,
                            highParamValue = quote.highParamValue
                        )
                    ),
                    isIndependent = quote.isIndependent,
                    isCombo = quote.isCombo,
                    isComboPart = quote.isComboPart
                ),
                marketHeader = IStringVO.Plain(marketHeader.title.uppercase()),
                styleRes = effectiveStyleRes
            )
        }

        return newQuote
    }
}
