/*
 * After each Epoxy diff, it notifies the fragment's view model that results were updated. About
 * 200 ms later, it puts a DefaultItemAnimator back on the results list if the list has none.
 */
package com.meldalor.search.impl.fon.ui.view

import androidx.recyclerview.widget.DefaultItemAnimator

import com.airbnb.epoxy.DiffResult

internal class SearchResultsUpdatedListener(
    private val fragment: SearchFragment
) : Function1<DiffResult, Unit> {

    override fun invoke(diffResult: DiffResult) {
        fragment.viewModel.notifyOnResultsUpdated()
        fragment.searchResultsRcv.postDelayed({
            if (fragment.searchResultsRcv.itemAnimator == null) {
                fragment.searchResultsRcv.itemAnimator = DefaultItemAnimator()
            }
        }, 200L)
    }
}
