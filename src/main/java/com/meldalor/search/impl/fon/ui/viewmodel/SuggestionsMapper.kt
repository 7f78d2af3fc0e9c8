/*
 * Builds a suggestions search result from the recent query strings and a recent-events state fixed
 * at construction. The work is delegated to the view model's mapper.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.impl.fon.ui.viewmodel.internal.RecentEventsState
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchResult

internal class SuggestionsMapper(
    private val viewModel: SearchViewModel,
    private val recentEventsState: RecentEventsState
) : (List<String>) -> SearchResult {
    override fun invoke(recentQueries: List<String>) =
        viewModel.mapper.createSuggestionsFromRecents(recentQueries, recentEventsState)
}
