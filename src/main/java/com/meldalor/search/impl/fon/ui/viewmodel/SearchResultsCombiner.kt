/*
 * Joins seven latest values from the search screen's streams into one result through the view
 * model's mapper. apply casts the untyped inputs, notifies the view model when the request's query
 * differs from currentQuery, records the actual search target, then builds the results. One
 * FallibleInstance is unwrapped three times to the bare SearchDTO and once to the logo map, so an
 * error reaches every step. It reads currentQuery, currentResult and view model services at call
 * time.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.search.api.network.dto.SearchDTO
import com.meldalor.search.impl.fon.ui.data.SearchCompoundUpdateBundle
import com.meldalor.search.impl.fon.ui.viewmodel.internal.RecentEventsState
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchRequest
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchTarget

import io.reactivex.functions.Function7

import kotlin.Pair

/** Combines search results with extra data and creates search result view models. */
internal class SearchResultsCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, T6 : Any, T7 : Any, R : Any>(
        private val query: SearchRequest,
        private val viewModel: SearchViewModel,
        private val recentEventsState: RecentEventsState,
) : Function7<T1, T2, T3, T4, T5, T6, T7, R> {
    /**
     * Arguments arrive positionally, so the seven sources must be supplied in this order; a
     * mismatch surfaces as ClassCastException in the casts below.
     */
    override fun apply(
            searchResults: T1,
            expandedTournamentIds: T2,
            searchTarget: T3,
            requiresDelayedSmoothUpdate: T4,
            downloadedThumbnailsState: T5,
            availableSports: T6,
            collapsedTournamentIds: T7,
    ): R {
        // These bare `as` expressions act as smart casts: each throws if the value has another
        // type, and otherwise lets the name be used as that type afterwards.
        collapsedTournamentIds as Set<*>
        availableSports as Map<*, *>
        downloadedThumbnailsState as List<*>
        requiresDelayedSmoothUpdate as Boolean
        searchTarget as SearchTarget
        expandedTournamentIds as Set<*>
        @Suppress("UNCHECKED_CAST")
        val searchResults = searchResults as FallibleInstance<Pair<SearchDTO, Map<Int, TeamLogo>>>

        // Runs only when the request's query differs from viewModel.currentQuery, for example a
        // request for "abc" arriving while currentQuery is "ab".
        if (query.query != viewModel.currentQuery) {
            // The query has changed: expand the first tournament of the new results
            viewModel.expandFirstTournamentOnQueryChanged(
                    when (searchResults) {
                        is FallibleInstance.Success -> FallibleInstance.Success(searchResults.instance.first)
                        is FallibleInstance.Error -> FallibleInstance.Error(searchResults.errorData)
                    }
            )
        }

        // Unlike the check above, this runs on every emission and passes the error through
        // unchanged when the search failed.
        viewModel.updateActualSearchTarget(
                when (searchResults) {
                    is FallibleInstance.Success -> FallibleInstance.Success(searchResults.instance.first)
                    is FallibleInstance.Error -> FallibleInstance.Error(searchResults.errorData)
                }
        )

        // Logos come from the pair's second half, and orEmpty() gives an empty map when
        // instanceOrNull yields null. The previous result's bundle is reused, or a fresh one is
        // used when there is none.
        @Suppress("UNCHECKED_CAST")
        return viewModel.mapper.createSearchResults(
                query,
                when (searchResults) {
                    is FallibleInstance.Success -> FallibleInstance.Success(searchResults.instance.first)
                    is FallibleInstance.Error -> FallibleInstance.Error(searchResults.errorData)
                },
                expandedTournamentIds.uncheckedCast(),
                searchTarget,
                requiresDelayedSmoothUpdate,
                downloadedThumbnailsState.uncheckedCast(),
                recentEventsState,
                when (searchResults) {
                    is FallibleInstance.Success -> FallibleInstance.Success(searchResults.instance.second)
                    is FallibleInstance.Error -> FallibleInstance.Error<Map<Int, TeamLogo>>(searchResults.errorData)
                }.instanceOrNull.orEmpty(),
                viewModel.dateFormatFactory,
                viewModel.appFeatures,
                availableSports.uncheckedCast(),
                viewModel.currentResult?.bundle ?: SearchCompoundUpdateBundle(),
                viewModel.deviceInfo.localeISO2,
                collapsedTournamentIds.uncheckedCast(),
        ) as R
    }
}

/** Lets the mapper's parameter types be inferred for the untyped combined values. */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.uncheckedCast(): T = this as T
