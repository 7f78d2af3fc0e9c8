/*
 * A navigation screen that builds its WebTournamentsFragment through the fragment's instantiate
 * factory, passing on the payload the screen was created with.
 */
package com.meldalor.tournaments.impl.ui.view

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload

class WebTournamentsScreen(payload: WebTournamentsPayload) :
    AppScreen.FragmentScreen<WebTournamentsFragment, WebTournamentsPayload>(payload) {

    override fun getFragment(payload: WebTournamentsPayload): WebTournamentsFragment =
        WebTournamentsFragment.instantiate(payload)

}
