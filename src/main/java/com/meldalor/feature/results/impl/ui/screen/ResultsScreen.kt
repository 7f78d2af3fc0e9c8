/*
 * Exposes the results list as a fragment screen built from its payload.
 */
package com.meldalor.feature.results.impl.ui.screen

import com.meldalor.core.commons.payload.ResultsPayload
import com.meldalor.feature.results.impl.ui.view.ResultsFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The results screen: a fresh [ResultsFragment] for each payload. */
internal class ResultsScreen(payload: ResultsPayload) : AppScreen.FragmentScreen<ResultsFragment, ResultsPayload>(payload) {
    /**
     * Each call makes a new fragment through instantiate.
     */
    override fun getFragment(payload: ResultsPayload): ResultsFragment = ResultsFragment.instantiate(payload)
}
