/*
 * Parcelable navigation payload for the web quick-games screen; extra string parameters default to
 * an empty map when omitted.
 */
package com.meldalor.quickgames.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuickGamesPayload(
    val quickGamesType: String,
    val additionalParams: Map<String, String> = emptyMap(),
) : BaseScreenPayload(
    kind = ScreenKind.WEB_QUICK_GAMES,
)
