/*
 * Checks that FilterStatesRepository keeps one selected filter per line type, sends a value to
 * that line's stream only when it differs from the held one, and that clear resets both lines to
 * None, also only once. Both streams are subscribed before any change, so each recorded list
 * starts with the initial None.
 */
package com.meldalor.line.commons

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.repository.FilterStatesRepository
import com.meldalor.line.impl.fon.ui.filter.lineLiveVideoFilter
import com.meldalor.line.impl.fon.ui.filter.lineUpcomingFilters
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import org.junit.Assert.assertEquals
import org.junit.Test

/** The line's chosen filters, kept per line. */
class FilterStatesRepositoryTest {

    @Test
    fun aFilterIsKeptPerLineAndOnlyAChangeReachesTheListeners() {
        val repository = FilterStatesRepository()
        // test() records every emitted value, starting with the initial None seen in the expected
        // lists below.
        val live = repository.rxLiveSelectedFilter.test()
        val upcoming = repository.rxUpcomingSelectedFilter.test()

        repository.acceptFiltersStateIfChanged(LineType.LIVE, Some(lineLiveVideoFilter))
        // The same filter again sends nothing, so the live stream records two values, not three.
        repository.acceptFiltersStateIfChanged(LineType.LIVE, Some(lineLiveVideoFilter))
        // first throws if no upcoming filter has hoursUntilStart equal to 6.
        val sixHours = lineUpcomingFilters.first { (it as? com.meldalor.line.commons.ui.filter.LineFilterFactory.Data.Upcoming)?.hoursUntilStart == 6 }
        repository.acceptFiltersStateIfChanged(LineType.UPCOMING, Some(sixHours))

        assertEquals(listOf(None, Some(lineLiveVideoFilter)), live.values())
        assertEquals(Some(sixHours), repository.getSelectedFilter(LineType.UPCOMING))

        // Clearing drops both; a second clear sends nothing more.
        repository.clear()
        repository.clear()
        assertEquals(listOf(None, Some(lineLiveVideoFilter), None), live.values())
        assertEquals(listOf(None, Some(sixHours), None), upcoming.values())
    }
}
