/*
 * Immutable snapshot of one sub-event tied to a root event, holding name, scores, time, quotes
 * grouped by market ID and flags; two derived properties answer live and has-quote checks from
 * stored fields.
 */
package com.meldalor.core.sportbook.api.event

data class SubEvent(
    val subEventID: Int,
    val rootEventID: Int,
    val metaInfo: EventMetaInfo,
    val lineType: LineType?,
    val eventKind: String?,
    val eventName: String,
    val score: String?,
    val team1SpecialScore: String?,
    val team2SpecialScore: String?,

    val eventTime: EventTime,
    val quotesByMarketID: Map<Int, List<QuoteData>>,
    val subEventKindIds: Map<Int, Set<String>>,

    val allQuotesCount: Int,
    val comment: String?,
    val isBlocked: Boolean,
    val isScoreNotRequired: Boolean
) {
    /**
     * A null lineType counts as not live.
     */
    val isLive get() = lineType == LineType.LIVE

    /**
     * Uses allQuotesCount alone, not the entries in quotesByMarketID; zero or a negative count
     * gives false.
     */
    val hasAnyQuote get() = allQuotesCount > 0
}
