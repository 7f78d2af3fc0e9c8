/*
 * Holds one sportsbook event with its quotes grouped by market ID, and derives flags from stored
 * fields on each read.
 */
package com.meldalor.core.sportbook.api.event

data class Event(
    val eventID: Int,
    val rootEventID: Int?,
    val eventKindID: String?,
    val specialGroupName: String?,
    val metaInfo: EventMetaInfo,
    val eventType: EventType,
    val eventTime: EventTime,
    val eventScores: EventScores?,
    val subEvents: List<SubEvent>,
    val lineType: LineType?,
    val quotesByMarketID: Map<Int, List<QuoteData>>,
    val allQuotesCount: Int,
    val comment: String?,
    val translationInfo: TranslationInfo,
    val statisticsType: StatisticsType?,
    val isMatchOfTheDay: Boolean,
    val isBlocked: Boolean,
    val isInFavorite: Boolean,
    val sortOrder: String?,
    val extraEvent: ExtraEvent?,
    val specialTableId: Int?,
    val noEventView: Boolean,
    val cyberSportStatisticsProviderID: Int?
) {
    /**
     * Reads allQuotesCount rather than quotesByMarketID, so an empty map with a positive count
     * still gives true.
     */
    val hasAnyQuote: Boolean get() = allQuotesCount > 0
    fun isLive() = lineType == LineType.LIVE
    /**
     * Only BET_RADAR counts; any other or null statisticsType gives false.
     */
    val hasStatistics: Boolean get() = statisticsType == StatisticsType.BET_RADAR
    /**
     * True for any provider ID, zero included.
     */
    val hasCyberSportStatistics: Boolean get() = cyberSportStatisticsProviderID != null
}
