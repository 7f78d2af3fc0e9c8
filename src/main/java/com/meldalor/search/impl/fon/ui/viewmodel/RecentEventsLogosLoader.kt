/*
 * Takes the upcoming and live event resources that RecentEventsPairer produced and collects every
 * team id they reference. It then fetches those teams' logos and maps the logo result through
 * RecentEventsMapper into event view objects.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.search.impl.fon.data.model.RecentEventDTO
import com.meldalor.search.impl.fon.ui.holder.EventVO
import io.reactivex.SingleSource

internal class RecentEventsLogosLoader(
    private val viewModel: SearchViewModel,
    private val events: List<RecentEventDTO>
) :
    (Pair<Resource<List<LineEventData>>, Resource<List<LineEventData>>>) -> SingleSource<out List<EventVO>> {
    override fun invoke(pair: Pair<Resource<List<LineEventData>>, Resource<List<LineEventData>>>): SingleSource<out List<EventVO>> {
        val (upcomingEvents, liveEvents) = pair
        // The set keeps each team id once, even when a team appears in both lists or in several
        // events. Null team ids add nothing, and neither does a resource with no data.
        val teamIds = hashSetOf<Int>()
        upcomingEvents.dataOrNull?.forEach {
            it.team1Id?.also(teamIds::add)
            it.team2Id?.also(teamIds::add)
        }
        liveEvents.dataOrNull?.forEach {
            it.team1Id?.also(teamIds::add)
            it.team2Id?.also(teamIds::add)
        }
        // The logo request is still made when the set is empty, for example when neither resource
        // has data.
        return viewModel.logoRepository.getLogosByTeamIds(teamIds)
            .map(RecentEventsMapper(viewModel, events, upcomingEvents, liveEvents))
    }
}
