/*
 * Clears the view model's expanded-tournaments set each time a search result arrives; the result's
 * contents are ignored.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchResult

internal class ExpandedTournamentsReset(private val viewModel: SearchViewModel) : (SearchResult) -> Unit {
    override fun invoke(u: SearchResult) {
        viewModel.rxExpandedTournaments.accept(emptySet())
    }
}
