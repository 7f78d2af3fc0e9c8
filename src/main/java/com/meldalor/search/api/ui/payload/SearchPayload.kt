package com.meldalor.search.api.ui.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the event search; a search opened from a tournament hub finds only in [tournamentIDs]. */
@Parcelize
class SearchPayload(
    val tournamentIDs: List<Int>? = null,
) : BaseScreenPayload(ScreenKind.SEARCH)
