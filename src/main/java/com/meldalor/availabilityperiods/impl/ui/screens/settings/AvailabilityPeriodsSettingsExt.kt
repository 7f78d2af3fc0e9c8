package com.meldalor.availabilityperiods.impl.ui.screens.settings

import com.meldalor.core.client.api.domain.data.AvailablePeriod
import java.util.Calendar

/** Both times set and at least one week day on. */
internal val AvailablePeriod.isFilled: Boolean
    get() = startTimeMinutes != AvailablePeriod.NOT_SET && finishTimeMinutes != AvailablePeriod.NOT_SET &&
        days.any { it.isActive }

/** No time set and no week day on. */
internal val AvailablePeriod.isEmpty: Boolean
    get() = startTimeMinutes == AvailablePeriod.NOT_SET && finishTimeMinutes == AvailablePeriod.NOT_SET &&
        days.none { it.isActive }

/** Minutes since midnight (9:30 is 570). */
internal fun Calendar.getTimeInMinutes(): Int = get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)
