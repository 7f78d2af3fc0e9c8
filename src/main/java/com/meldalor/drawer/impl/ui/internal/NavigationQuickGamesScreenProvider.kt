/*
 * Chooses which quick-games screen payload navigation opens, reading the native-lobby feature flag
 * at each call rather than storing it at construction.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload

internal class NavigationQuickGamesScreenProvider(
    private val appFeatures: IAppFeatures
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload =
        if (appFeatures.quickGames.isNativeLobbyEnabled) {
            QuickGamesNativeLobbyPayload("lobby")
        } else {
            QuickGamesPayload("lobby")
        }
}
