/*
 * Turns a failure from the search pipeline into the same SearchResultExtras shape that
 * SearchResultExtrasMapper builds from a successful result.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.search.impl.fon.ui.data.SearchCompoundUpdateBundle
import com.meldalor.search.impl.fon.ui.vo.SearchResultsState

import timber.log.Timber

/** Logs the exception and creates a search result containing just the error from it as its only item. */
internal object ErrorExtrasMapper : (Throwable) -> SearchViewModel.SearchResultExtras {

    override fun invoke(exception: Throwable): SearchViewModel.SearchResultExtras {
        Timber.e(exception)
        // Targets stay empty, and all three SearchResultsState flags are false; the query is blank
        // rather than the failed one.
        return SearchViewModel.SearchResultExtras(
                SearchResultsState(
                        emptyList(),
                        listOf(ErrorData.fromException(exception).toProblemStateVO()),
                        false,
                        false,
                        false
                ),
                SearchCompoundUpdateBundle(),
                null,
                ""
        )
    }
}
