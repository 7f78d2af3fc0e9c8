/*
 * Wraps a native lobby payload as a fragment screen that navigation can open.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui.view

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload

/** The quick games' native lobby: a fresh [QuickGamesNativeLobbyFragment] for each payload. */
class QuickGamesNativeLobbyScreen(payload: QuickGamesNativeLobbyPayload) :
    AppScreen.FragmentScreen<QuickGamesNativeLobbyFragment, QuickGamesNativeLobbyPayload>(payload) {
    /**
     * Builds the fragment through its instantiate factory and hands the payload on.
     */
    override fun getFragment(payload: QuickGamesNativeLobbyPayload): QuickGamesNativeLobbyFragment =
        QuickGamesNativeLobbyFragment.instantiate(payload)
}
