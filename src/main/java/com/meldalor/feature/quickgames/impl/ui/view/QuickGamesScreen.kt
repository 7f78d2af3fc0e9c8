package com.meldalor.feature.quickgames.impl.ui.view

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload

/** The quick games' web lobby: a fresh [QuickGamesFragment] for each payload. */
class QuickGamesScreen(payload: QuickGamesPayload) :
    AppScreen.FragmentScreen<QuickGamesFragment, QuickGamesPayload>(payload) {
    override fun getFragment(payload: QuickGamesPayload): QuickGamesFragment = QuickGamesFragment.instantiate(payload)
}
