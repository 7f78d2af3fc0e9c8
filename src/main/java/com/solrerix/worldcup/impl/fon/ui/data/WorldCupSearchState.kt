/*
 * Sealed search result that either carries tournament IDs or marks search as unavailable.
 */
package com.solrerix.worldcup.impl.fon.ui.data

sealed class WorldCupSearchState {

    data class Available(val tournamentIDs: List<Int>) : WorldCupSearchState()

    object Unavailable : WorldCupSearchState()
}
