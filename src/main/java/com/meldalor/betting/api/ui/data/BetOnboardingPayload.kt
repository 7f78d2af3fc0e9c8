package com.meldalor.betting.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the onboarding pages on combo quotes and system bets. */
@Parcelize
class BetOnboardingPayload : BaseScreenPayload(ScreenKind.ONBOARDING_BET)
