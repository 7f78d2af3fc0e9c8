package com.meldalor.event.api.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.TeamEventResult
import io.reactivex.Single

/** The statistics service: whether an event has statistics, and a team's last results. */
interface IStatisticsRepository {

    fun isStatisticsExists(eventId: Int): Single<FallibleInstance<Boolean>>

    fun getTeamStatistics(teamID: Int, lastCount: Int): Single<FallibleInstance<List<TeamEventResult>>>
}
