/*
 * Opens the search screen: each call to getFragment builds a new SearchFragment from the payload
 * through SearchFragment.instantiate.
 */
package com.meldalor.search.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.search.impl.fon.ui.view.SearchFragment

/** The search screen: a fresh [SearchFragment] for each payload. */
class SearchScreen(payload: SearchPayload) : AppScreen.FragmentScreen<SearchFragment, SearchPayload>(payload) {
    override fun getFragment(payload: SearchPayload): SearchFragment = SearchFragment.instantiate(payload)
}
