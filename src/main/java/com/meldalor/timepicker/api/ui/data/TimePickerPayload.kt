package com.meldalor.timepicker.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The hours and minutes picker; hours run up to [maxHours] - 1. */
@Parcelize
class TimePickerPayload(val maxHours: Int) : BaseScreenPayload(ScreenKind.TIME_PICKER)
