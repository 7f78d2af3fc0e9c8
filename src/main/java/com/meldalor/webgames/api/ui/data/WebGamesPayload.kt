package com.meldalor.webgames.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** A web game page: a section by its type (at [ByType.url] when given), or a game by its alias. */
sealed class WebGamesPayload : BaseScreenPayload(ScreenKind.WEB_GAMES) {

    @Parcelize
    data class ByType(
        val type: WebGamesType,
        val url: String?,
        val additionalParams: Map<String, String> = emptyMap(),
    ) : WebGamesPayload()

    @Parcelize
    data class ByAlias(
        val alias: String,
    ) : WebGamesPayload()
}
