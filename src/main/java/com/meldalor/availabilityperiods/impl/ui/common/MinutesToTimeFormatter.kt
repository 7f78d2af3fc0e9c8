package com.meldalor.availabilityperiods.impl.ui.common

import java.util.Locale
import javax.inject.Inject

/** Minutes since midnight as "HH:mm" (600 is "10:00"). */
class MinutesToTimeFormatter @Inject constructor() {

    fun format(minutes: Int): String = String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
}
