/*
 * Wraps a statistics data source to say whether an event has statistics and to turn a team's
 * recent events into results. isStatisticsExists turns both Error instances and stream errors into
 * a successful false. getTeamStatistics turns stream errors into a successful empty list. Each
 * event's result comes from comparing the event's unstaged score total with its first
 * competitor's, with penalty scores settling a tie.
 */
package com.meldalor.event.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.sportbook.api.event.TeamEventResult
import com.meldalor.event.api.domain.repository.IStatisticsRepository
import com.meldalor.event.commons.network.datasource.IStatisticsDataSource
import com.meldalor.event.commons.network.query.EventDTO

import io.reactivex.Single

import javax.inject.Inject

internal class StatisticsRepository @Inject constructor(
    private val statisticsDataSource: IStatisticsDataSource,
    private val schedulerProvider: ISchedulerProvider
) : IStatisticsRepository {

    override fun isStatisticsExists(eventId: Int): Single<FallibleInstance<Boolean>> {
        return statisticsDataSource
            .getStatisticsByEventId(eventId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .map {
                // Only a Success answer means statistics exist, and an Error answer becomes false
                // rather than passing on the failure.
                when (it) {
                    is FallibleInstance.Error -> false.asFallibleInstance()
                    is FallibleInstance.Success -> true.asFallibleInstance()
                }
            }
            .onErrorReturn { false.asFallibleInstance() }
    }

    override fun getTeamStatistics(
        teamID: Int,
        lastCount: Int
    ): Single<FallibleInstance<List<TeamEventResult>>> {
        return statisticsDataSource
            .getParticipantStatisticsByTeamId(teamID)
            .mapInstance { response ->
                response.events
                    .take(lastCount)
                    .map { event -> mapEventDto(event) }.asFallibleInstance()
            }
            .onErrorReturn { emptyList<TeamEventResult>().asFallibleInstance() }
    }

    // Compares the event's score totals with the first competitor's, falling back to penalties on a tie
    private fun mapEventDto(eventDto: EventDTO): TeamEventResult {
        // Only score-kind values with no stage count here, so penalty and other staged values are
        // left out of the regular total.
        val basicScore = eventDto.values.filter {
            it.kind == STAT_VALUE_SCORE && it.stage == null
        }.sumBy { it.value.toInt() }
        // Only the first competitor is compared, and an event with no competitors compares against
        // 0.
        val firstTeamBasicScore = eventDto.competitors
            .firstOrNull()
            ?.values?.filter { it.kind == STAT_VALUE_SCORE && it.stage == null }
            ?.sumBy { it.value.toInt() }
            ?: 0
        // Any value with the extra-time stage, of any kind, marks the whole event as going to
        // extra time.
        val isExtraTime = eventDto.values
            .any { it.stage == STAGE_VALUE_EXTRA_TIME }
        val penaltyScore = eventDto.values
            .filter { it.kind == STAT_VALUE_SCORE && it.stage == STAGE_VALUE_PENALTY }
            .sumBy { it.value.toInt() }
        val firstTeamPenaltyScore = eventDto.competitors
            .firstOrNull()
            ?.values?.filter { it.kind == STAT_VALUE_SCORE && it.stage == STAGE_VALUE_PENALTY }
            ?.sumBy { it.value.toInt() }
            ?: 0
        // The branches are checked in order, so penalties matter only when the regular totals are
        // equal. For example, with totals 2 and 2 and penalties 5 and 4, the result is
        // WIN_IN_EXTRA_TIME. When neither side has penalty values, both sums are 0 and the result
        // is DRAW.
        return when {
            basicScore < firstTeamBasicScore && !isExtraTime -> TeamEventResult.LOSS
            basicScore < firstTeamBasicScore && isExtraTime -> TeamEventResult.LOSS_IN_EXTRA_TIME
            basicScore > firstTeamBasicScore && !isExtraTime -> TeamEventResult.WIN
            basicScore > firstTeamBasicScore && isExtraTime -> TeamEventResult.WIN_IN_EXTRA_TIME
            penaltyScore == firstTeamPenaltyScore -> TeamEventResult.DRAW
            penaltyScore < firstTeamPenaltyScore -> TeamEventResult.LOSS_IN_EXTRA_TIME
            penaltyScore > firstTeamPenaltyScore -> TeamEventResult.WIN_IN_EXTRA_TIME
            else -> TeamEventResult.DRAW
        }
    }

    /**
     * The codes are matched as strings against each value's kind and stage fields.
     */
    companion object {

        const val STAGE_VALUE_EXTRA_TIME = "3"
        const val STAT_VALUE_SCORE = "30"
        const val STAGE_VALUE_PENALTY = "4"
    }
}
