/*
 * Builds the recent-events view list once the logos are known. It hands the stored recent-event
 * records, both event resources and the view model's date-format, feature and locale settings to
 * the view model's mapper.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.search.impl.fon.data.model.RecentEventDTO
import com.meldalor.search.impl.fon.ui.holder.EventVO

internal class RecentEventsMapper(
    private val viewModel: SearchViewModel,
    private val events: List<RecentEventDTO>,
    private val upcomingEvents: Resource<List<LineEventData>>,
    private val liveEvents: Resource<List<LineEventData>>
) : (Resource<Map<Int, TeamLogo>>) -> List<EventVO> {
    /**
     * A logo resource with no data falls back to an empty map, so events are still mapped, only
     * without logos.
     */
    override fun invoke(logosRes: Resource<Map<Int, TeamLogo>>): List<EventVO> = viewModel.mapper.createRecentEvents(
        events,
        upcomingEvents,
        liveEvents,
        logosRes.dataOrNull ?: emptyMap(),
        viewModel.dateFormatFactory,
        viewModel.appFeatures,
        viewModel.deviceInfo.localeISO2,
    )
}
