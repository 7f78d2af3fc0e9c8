package com.meldalor.betting.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the bet settings dialog, from the bet slip or to preset the favourite stakes. */
@Parcelize
class BetSettingsPayload(
    val betslip: Boolean = false,
    val presetStake: Boolean = false,
) : BaseScreenPayload(ScreenKind.BET_SETTINGS)
