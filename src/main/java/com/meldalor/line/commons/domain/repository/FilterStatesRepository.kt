/*
 * Keeps the selected filter for the live and upcoming lines in two relays that start as None, so a
 * new subscriber gets the current selection at once. Writes go through acceptFiltersStateIfChanged
 * and clear, while getSelectedFilter and the Value properties read the latest state without
 * subscribing.
 */
package com.meldalor.line.commons.domain.repository

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.ui.filter.LineFilterFactory
import com.jakewharton.rxrelay2.BehaviorRelay
import javax.inject.Inject

class FilterStatesRepository @Inject constructor(
) : IFilterStatesRepository {

    override val rxLiveSelectedFilter: BehaviorRelay<Optional<LineFilterFactory.Data>> =
        BehaviorRelay.createDefault(None)

    override val rxUpcomingSelectedFilter: BehaviorRelay<Optional<LineFilterFactory.Data>> =
        BehaviorRelay.createDefault(None)

    override val rxLiveSelectedFilterValue: Optional<LineFilterFactory.Data>
        get() = rxLiveSelectedFilter.value

    override val rxUpcomingSelectedFilterValue: Optional<LineFilterFactory.Data>
        get() = rxUpcomingSelectedFilter.value

    /**
     * A line type other than UPCOMING or LIVE has no stored filter, so it reads as None.
     */
    override fun getSelectedFilter(lineType: LineType): Optional<LineFilterFactory.Data> = when (lineType) {
        LineType.UPCOMING -> rxUpcomingSelectedFilter.value
        LineType.LIVE -> rxLiveSelectedFilter.value
        else -> None
    }

    override fun acceptFiltersStateIfChanged(
        lineType: LineType,
        filter: Optional<LineFilterFactory.Data>
    ) {
        when (lineType) {
            LineType.UPCOMING -> {
                // Accepting only a different value keeps an equal filter from being emitted again
                // to subscribers.
                if (rxUpcomingSelectedFilter.value != filter)
                    rxUpcomingSelectedFilter.accept(filter)
            }
            LineType.LIVE -> {
                if (rxLiveSelectedFilter.value != filter)
                    rxLiveSelectedFilter.accept(filter)
            }
            else -> {
                // Any other line type ignores the given filter and resets both relays, emitting
                // None even when they already hold it.
                rxUpcomingSelectedFilter.accept(None)
                rxLiveSelectedFilter.accept(None)
            }
        }
    }

    override fun clear() {
        // Unlike the reset branch above, this emits only on a relay that does not already hold
        // None.
        if (rxLiveSelectedFilter.value != None) rxLiveSelectedFilter.accept(None)
        if (rxUpcomingSelectedFilter.value != None) rxUpcomingSelectedFilter.accept(None)
    }
}
