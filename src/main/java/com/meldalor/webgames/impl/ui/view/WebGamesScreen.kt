package com.meldalor.webgames.impl.ui.view

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.webgames.api.ui.data.WebGamesPayload

/** The web games page: a fresh [WebGamesFragment] for each payload (by type or by alias). */
class WebGamesScreen(payload: WebGamesPayload) :
    AppScreen.FragmentScreen<WebGamesFragment, WebGamesPayload>(payload) {
    override fun getFragment(payload: WebGamesPayload): WebGamesFragment = WebGamesFragment.instantiate(payload)
}
