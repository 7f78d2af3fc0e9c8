package com.meldalor.availabilityperiods.impl.domain

import com.meldalor.core.client.api.domain.data.AvailablePeriods
import java.util.Calendar

/** Whether the client must be signed out at [now] under the periods just saved. */
interface IGetNeedToLogOutUC {
    operator fun invoke(now: Calendar, periods: AvailablePeriods): Boolean
}
