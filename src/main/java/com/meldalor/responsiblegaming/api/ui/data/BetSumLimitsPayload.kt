package com.meldalor.responsiblegaming.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The payload of the bet-sum limits screen. */
@Parcelize
class BetSumLimitsPayload : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING_BET_SUM_LIMITS)
