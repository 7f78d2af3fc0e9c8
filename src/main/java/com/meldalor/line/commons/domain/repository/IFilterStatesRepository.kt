/*
 * Exposes the live and upcoming filter selections both as observable streams and as current values
 * read synchronously. It also offers a read by line type, a write that emits only on change, and a
 * reset.
 */
package com.meldalor.line.commons.domain.repository

import com.solrerix.core.common.data.Optional
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.ui.filter.LineFilterFactory
import io.reactivex.Observable

interface IFilterStatesRepository {

    val rxLiveSelectedFilter: Observable<Optional<LineFilterFactory.Data>>

    val rxLiveSelectedFilterValue: Optional<LineFilterFactory.Data>

    val rxUpcomingSelectedFilter: Observable<Optional<LineFilterFactory.Data>>

    val rxUpcomingSelectedFilterValue: Optional<LineFilterFactory.Data>

    fun getSelectedFilter(lineType: LineType): Optional<LineFilterFactory.Data>

    fun acceptFiltersStateIfChanged(lineType: LineType, filter: Optional<LineFilterFactory.Data>)

    fun clear()
}
