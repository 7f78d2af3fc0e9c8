/*
 * Declares the mapping from search data to the screen's list and the choices around it.
 * Suggestions are built from the recent queries and the recent-events state. Found results come
 * from createSearchResults, which combines the request, the search response, the expanded
 * tournaments, the chosen tab, the live filter, the logos, the quote states and the previous
 * bundle. createTournaments and findSelectedSearchTarget read the same response under the live
 * filter.
 */
package com.meldalor.search.impl.fon.ui.viewmodel.internal

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.search.api.network.dto.SearchDTO
import com.meldalor.search.impl.fon.data.model.RecentEventDTO
import com.meldalor.search.impl.fon.ui.data.SearchCompoundUpdateBundle
import com.meldalor.search.impl.fon.ui.holder.EventVO

/** The search screen's list: recent queries and events, found events and tournaments. */
internal interface ISearchViewModelMapper {

    fun createSuggestionsFromRecents(
        recentQueries: List<String>,
        recentEventsState: RecentEventsState
    ): SearchResult

    /**
     * Upcoming and live events arrive as separate Resources, next to the stored recent-event
     * entries. Logos are keyed by an Int id, and a logo may be null.
     */
    fun createRecentEvents(
        originalDtos: List<RecentEventDTO>,
        upcomingEventsRes: Resource<List<LineEventData>>,
        liveEventsRes: Resource<List<LineEventData>>,
        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        lang: String
    ): List<EventVO>

    /**
     * Returns Int ids, not view objects.
     */
    fun createTournaments(
        searchResultInstance: FallibleInstance<SearchDTO>,
        liveOnly: Boolean,
        favoriteDisciplines: Set<Int>
    ): List<Int>

    /**
     * Takes the preselected tab as input, together with the response and the live filter.
     */
    fun findSelectedSearchTarget(
        searchResultInstance: FallibleInstance<SearchDTO>,
        liveOnly: Boolean,
        preselectedSearchTarget: SearchTarget
    ): SearchTarget

    /**
     * Takes every input the list depends on in one call, so a change to any one of them means
     * calling it again with all the others.
     */
    fun createSearchResults(
        request: SearchRequest,
        searchResultInstance: FallibleInstance<SearchDTO>,
        expandedTournamentIds: Set<Int>,
        searchTarget: SearchTarget,
        liveOnly: Boolean,
        recentQueries: List<String>,
        recentEventsState: RecentEventsState,
        logos: Map<Int, TeamLogo?>,
        dateFormatFactory: IDateFormatFactory,
        appFeatures: IAppFeatures,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        prevBundle: SearchCompoundUpdateBundle,
        lang: String,
        favoriteDiscipline: Set<Int>
    ): SearchResult
}
