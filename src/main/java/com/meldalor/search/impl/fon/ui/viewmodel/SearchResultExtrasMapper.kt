/*
 * Copies a SearchResult field by field into SearchResultExtras, the same shape ErrorExtrasMapper
 * builds for failures.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchResult
import com.meldalor.search.impl.fon.ui.vo.SearchResultsState

internal object SearchResultExtrasMapper : (SearchResult) -> SearchViewModel.SearchResultExtras {

    /**
     * The query is kept only when the result is SearchResult.QueryCompleted; every other result
     * subtype gets an empty string, as errors do.
     */
    override fun invoke(result: SearchResult): SearchViewModel.SearchResultExtras = SearchViewModel.SearchResultExtras(
            SearchResultsState(
                    result.targets,
                    result.items,
                    result.shouldShowLiveOnlyToggle,
                    result.requiresDelayedUpdate,
                    result.couponModeBarCanBeVisible
            ),
            result.bundle,
            result.expandedTournamentIds,
            if (result is SearchResult.QueryCompleted) result.query else ""
    )
}
