package com.meldalor.availabilityperiods.impl.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The availability periods settings screen: which schedule it starts from ([type]). */
@Parcelize
class AvailabilityPeriodsSettingsPayload(
    val type: Type = Type.EDIT_CURRENT_PERIODS,
) : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING_AVAILABILITY_PERIODS_SETTINGS) {
    enum class Type { ADD_NEW, EDIT_CURRENT_PERIODS, EDIT_NEXT_PERIODS }
}
