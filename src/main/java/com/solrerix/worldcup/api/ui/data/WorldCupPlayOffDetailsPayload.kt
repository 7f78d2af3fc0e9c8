package com.solrerix.worldcup.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The tournament's play-off in full. */
@Parcelize
class WorldCupPlayOffDetailsPayload : BaseScreenPayload(ScreenKind.WORLD_CUP_PLAY_OFF_DETAILS)
