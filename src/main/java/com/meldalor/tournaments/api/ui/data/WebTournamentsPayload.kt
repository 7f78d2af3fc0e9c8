package com.meldalor.tournaments.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the tournaments web page [url], with its rules page [infoUrl] when there is one. */
@Parcelize
class WebTournamentsPayload(
    val url: String,
    val infoUrl: String?,
) : BaseScreenPayload(ScreenKind.TOURNAMENTS)
