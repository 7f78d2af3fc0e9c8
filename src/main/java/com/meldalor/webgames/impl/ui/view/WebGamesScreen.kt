package com.meldalor.webgames.impl.ui.view

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.webgames.api.ui.data.WebGamesPayload

/**
 * The web games page: a fresh [WebGamesFragment] for each payload (by type or by alias). The screen
 * table makes it by the payload's own class, so each variant has its constructor.
 */
class WebGamesScreen(payload: WebGamesPayload) :
    AppScreen.FragmentScreen<WebGamesFragment, WebGamesPayload>(payload) {
    constructor(payload: WebGamesPayload.ByType) : this(payload as WebGamesPayload)
    constructor(payload: WebGamesPayload.ByAlias) : this(payload as WebGamesPayload)

    override fun getFragment(payload: WebGamesPayload): WebGamesFragment = WebGamesFragment.instantiate(payload)
}
