/*
 * Navigation screen for the clubs feature; each call of getFragment builds a new ClubsFragment
 * from the payload it is given.
 */
package com.meldalor.feature.club.impl.ui.screen

import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.feature.club.impl.ui.view.ClubsFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The clubs: a fresh [ClubsFragment] for each payload. */
class ClubsScreen(payload: ClubsPayload) : AppScreen.FragmentScreen<ClubsFragment, ClubsPayload>(payload) {
    override fun getFragment(payload: ClubsPayload): ClubsFragment = ClubsFragment.instantiate(payload)
}
