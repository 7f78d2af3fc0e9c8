/*
 * Parcelable navigation payload that opens the native quick-games lobby screen for a single
 * quick-games type string.
 */
package com.meldalor.quickgames.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuickGamesNativeLobbyPayload(
    val quickGamesType: String,
) : BaseScreenPayload(
    kind = ScreenKind.WEB_QUICK_GAMES_NATIVE_LOBBY,
)
