/*
 * Picks the quick-games screen from the native-lobby flag on each call: the native lobby payload
 * when enabled, else the generic quick-games payload.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload

internal class QuickGamesScreenProvider(
    private val appFeatures: IAppFeatures
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload {
        return if (appFeatures.quickGames.isNativeLobbyEnabled) {
            // Both branches open at the same "lobby" argument; only the payload type differs.
            QuickGamesNativeLobbyPayload("lobby")
        } else {
            QuickGamesPayload("lobby")
        }
    }
}
