/*
 * Statistics-service lookups: one finds an event by its id, and the other finds a team's page with
 * its matches. Each result arrives once, wrapped in FallibleInstance.
 */
package com.meldalor.event.commons.network.datasource

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.event.commons.network.query.ParticipantResponse
import com.meldalor.event.commons.network.query.StatisticsResponse
import io.reactivex.Single

/** The statistics service's event and participant pages. */
interface IStatisticsDataSource {

    fun getStatisticsByEventId(eventID: Int): Single<FallibleInstance<StatisticsResponse>>

    fun getParticipantStatisticsByTeamId(teamID: Int): Single<FallibleInstance<ParticipantResponse>>
}
