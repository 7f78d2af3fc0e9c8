/*
 * Calls GetNeedToLogOutUC as a function of a Calendar and the saved periods. The result is true
 * for a time outside every period and false when no periods are set.
 */
package com.meldalor.availabilityperiods.impl.domain

import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.AvailablePeriods
import com.meldalor.core.client.api.domain.data.WeekDaySetting
import java.time.DayOfWeek
import java.util.Calendar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Signing out after saved periods: only when periods are in force and now falls in none. */
class GetNeedToLogOutUCTest {
    /**
     * One Monday period from 540 to 720; the tests treat 9:00 (9 × 60 = 540) as inside and 12:00
     * (720) as outside, so the end is excluded.
     */
    private val mondayMornings = AvailablePeriods(
        listOf(AvailablePeriod("0", listOf(WeekDaySetting(DayOfWeek.MONDAY, true)), 540, 720)),
        null,
    )

    // 2024-01-01 was a Monday.
    private fun monday(hour: Int, minute: Int) = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 1, hour, minute) }

    @Test
    fun insideAPeriodStaysAndOutsideSignsOut() {
        assertFalse(GetNeedToLogOutUC()(monday(9, 0), mondayMornings))
        assertTrue(GetNeedToLogOutUC()(monday(12, 0), mondayMornings))
        // Tuesday 10:00 falls inside the minutes but on an unlisted day, so it signs out.
        assertTrue(GetNeedToLogOutUC()(Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 2, 10, 0) }, mondayMornings))
    }

    @Test
    fun withoutPeriodsNobodyIsSignedOut() {
        // With an empty list, even Monday 3:00 does not sign out.
        assertFalse(GetNeedToLogOutUC()(monday(3, 0), AvailablePeriods(emptyList(), null)))
    }
}
