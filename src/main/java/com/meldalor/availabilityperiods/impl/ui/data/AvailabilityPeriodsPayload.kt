package com.meldalor.availabilityperiods.impl.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The availability periods screen; [screenName] is the screen its footer reports. */
@Parcelize
class AvailabilityPeriodsPayload(
    val screenName: ScreenKind = ScreenKind.RESPONSIBLE_GAMING_AVAILABILITY_PERIODS,
) : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING_AVAILABILITY_PERIODS)
