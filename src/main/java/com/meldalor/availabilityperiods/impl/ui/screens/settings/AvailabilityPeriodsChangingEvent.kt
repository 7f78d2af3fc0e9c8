/*
 * Closed set of events for the availability-periods settings screen; a when over it needs no else
 * branch.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.settings

import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData

internal sealed class AvailabilityPeriodsChangingEvent {

    /**
     * Carries the message text shown alongside the logout.
     */
    data class NeedToLogOut(val text: IStringVO) : AvailabilityPeriodsChangingEvent()

    object UpdateConfirmation : AvailabilityPeriodsChangingEvent()

    /**
     * Identifies the period by id, which end of it changed, and the chosen hour and minute.
     */
    data class TimeChangeEvent(
        val periodId: String,
        val type: Type,
        val hourOfDay: Int,
        val minute: Int,
    ) : AvailabilityPeriodsChangingEvent() {
        enum class Type {
            START,
            FINISH;
        }
    }

    /**
     * Carries the success message text.
     */
    data class UpdateSuccess(val text: ICharSequenceVO) : AvailabilityPeriodsChangingEvent()

    /**
     * Wraps the error data for display.
     */
    data class Error(val error: IErrorData) : AvailabilityPeriodsChangingEvent()
}
