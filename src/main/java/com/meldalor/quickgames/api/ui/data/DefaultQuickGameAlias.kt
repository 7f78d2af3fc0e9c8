/*
 * Holds the lobby alias string, which equals the jsonValue of TopQuickGamesType.LOBBY.
 */
package com.meldalor.quickgames.api.ui.data

object DefaultQuickGameAlias {
    const val QUICK_GAME_LOBBY_ALIAS = "lobby"
}
