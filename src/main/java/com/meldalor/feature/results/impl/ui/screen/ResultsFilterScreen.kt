/*
 * Exposes the results filter as a fragment screen built from its payload of sports and current
 * filter state.
 */
package com.meldalor.feature.results.impl.ui.screen

import com.meldalor.feature.results.impl.ui.data.ResultsFilterPayload
import com.meldalor.feature.results.impl.ui.view.ResultsFilterFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The results filter screen: a fresh [ResultsFilterFragment] for each payload. */
internal class ResultsFilterScreen(payload: ResultsFilterPayload) :
    AppScreen.FragmentScreen<ResultsFilterFragment, ResultsFilterPayload>(payload) {
    /**
     * Each call makes a new fragment through instantiate, passing the payload on.
     */
    override fun getFragment(payload: ResultsFilterPayload): ResultsFilterFragment = ResultsFilterFragment.instantiate(payload)
}
