package com.solrerix.worldcup.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The tournament hub; [redirectTo] opens one of its sections instead of the overview. */
@Parcelize
data class WorldCupPayload(
    val redirectTo: WorldCupRedirect? = null,
) : BaseScreenPayload(ScreenKind.WORLD_CUP) {

    enum class WorldCupRedirect {
        RESULTS,
        PLAY_OFF,
        GROUP_STAGE,
    }
}
