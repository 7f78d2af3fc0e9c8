/*
 * Requests match center data from the broadcast provider for the lineup's main event. The request
 * uses its event id and the discipline id from its tournament info, and returns a single Resource.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.Resource
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterData

import io.reactivex.SingleSource

internal class InteractionMatchCenterData(val that: EventHeaderUC) : (LineupData) -> SingleSource<out Resource<MatchCenterData>> {
    override fun invoke(lineupData: LineupData): SingleSource<out Resource<MatchCenterData>> {
        return that.broadcastProvider.matchCenterData(
            lineupData.mainEvent.eventId,
            lineupData.mainEvent.tournamentInfo.disciplineId
        )
    }
}
