/*
 * Turns stored recent-event records into a RecentEventsState. It splits their event ids by line
 * type and loads the upcoming and live events by id. It then zips the two results into a pair,
 * loads the teams' logos and maps everything into event view objects wrapped as Loaded.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.event.repository.ILineEventRepository
import com.meldalor.search.impl.fon.data.model.RecentEventDTO
import com.meldalor.search.impl.fon.ui.viewmodel.internal.RecentEventsState
import io.reactivex.Single
import io.reactivex.SingleSource

internal class RecentEventsStream(
    private val lineEventRepository: ILineEventRepository,
    private val viewModel: SearchViewModel,
) : (List<RecentEventDTO>) -> SingleSource<out RecentEventsState> {

    override fun invoke(events: List<RecentEventDTO>): SingleSource<out RecentEventsState> {
        // Records whose line type is neither UPCOMING nor LIVE are grouped but never loaded. Ids
        // keep input order, and duplicates are not removed.
        val idsByType = events.groupBy { it.lineType }
        val upcomingIds = idsByType[LineType.UPCOMING]?.map { it.eventId }
        val liveIds = idsByType[LineType.LIVE]?.map { it.eventId }
        // A missing or empty id list skips the repository and succeeds with an empty list. For
        // example, input with only live records still yields Success(emptyList()) for upcoming.
        val loadUpcoming = if (upcomingIds.isNullOrEmpty()) {
            Single.just<Resource<List<LineEventData>>>(Resource.Success(emptyList()))
        } else {
            lineEventRepository.getEventsByIds(LineType.UPCOMING, upcomingIds, viewModel.deviceInfo.localeISO2)
        }
        val loadLive = if (liveIds.isNullOrEmpty()) {
            Single.just<Resource<List<LineEventData>>>(Resource.Success(emptyList()))
        } else {
            lineEventRepository.getEventsByIds(LineType.LIVE, liveIds, viewModel.deviceInfo.localeISO2)
        }
        // An error in loading, zipping or logo mapping becomes an empty list, so the stream emits
        // Loaded with no events instead of failing.
        return Single.zip(loadUpcoming, loadLive, RecentEventsPairer::invoke)
            .flatMap(RecentEventsLogosLoader(viewModel, events))
            .onErrorReturnItem(emptyList()).map(RecentEventsLoadedMapper::invoke)
    }
}
