/*
 * Builds the detailed view of one World Cup event from the repository's combined data.
 * getWorldCupEvent maps the repository result through mapInstance and picks the event by id. It
 * then resolves both teams from the shared team list and folds values parsed from the event's
 * score comment into the score and penalty fields. A missing event gives an empty Optional rather
 * than an error.
 */
package com.solrerix.worldcup.impl.fon.domain.uc

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.worldcup.api.domain.model.WorldCupEventWithTeamInfo
import com.solrerix.worldcup.api.domain.uc.IWorldCupEventUC
import com.solrerix.worldcup.impl.fon.domain.repository.WorldCupRepository
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import io.reactivex.Single
import javax.inject.Inject

class WorldCupEventUC @Inject constructor(
    private val worldCupRepository: WorldCupRepository,
) : IWorldCupEventUC {
    override fun getWorldCupEvent(eventId: Int): Single<FallibleInstance<Optional<WorldCupEventWithTeamInfo>>> {
       return worldCupRepository.getWorldCupData().mapInstance { worlCupEventData ->
            val event = worlCupEventData.contentEvents?.firstOrNull { it.eventId == eventId }
            val numberRegex = "".toRegex()
            // Holds the numberRegex matches in the score comment as strings. A null comment gives
            // an empty list, and a null event gives null.
            val matchResult = event?.run { scoreComment?.let { numberRegex.findAll(it).map { it.value }.toList() } ?: emptyList() }
            // Exactly one match is treated as the full-time addition. With two or more matches,
            // only the last is kept, as the half value for the penalty fields. With zero matches
            // or no event, both stay null.
            val scoreCommentFull = if (matchResult?.size == 1) matchResult.lastOrNull() else null
            val scoreCommentHalf = if (matchResult?.size?.compareTo(1)?.let { it > 0 } == true) matchResult.lastOrNull() else null
            // Each kept match is split, and its first and last pieces are parsed as integers. A
            // piece that is not a number becomes null.
            val scoreCommentHalfTeam1 = scoreCommentHalf?.split(*charArrayOf())?.firstOrNull()?.toIntOrNull()
            val scoreCommentHalfTeam2 = scoreCommentHalf?.split(*charArrayOf())?.lastOrNull()?.toIntOrNull()
            val scoreCommentFullTeam1 = scoreCommentFull?.split(*charArrayOf())?.firstOrNull()?.toIntOrNull()
            val scoreCommentFullTeam2 = scoreCommentFull?.split(*charArrayOf())?.lastOrNull()?.toIntOrNull()
            val team1 = worlCupEventData.teams?.firstOrNull { it.teamId == event?.team1Id }
            val team2 = worlCupEventData.teams?.firstOrNull { it.teamId == event?.team2Id }
            // These look up the id of the team already found, so they resolve to the same first
            // matching entry, and they supply the country flags.
            val pairedTeam1 = worlCupEventData.teams?.firstOrNull { it.teamId == team1?.teamId }
            val pairedTeam2 = worlCupEventData.teams?.firstOrNull { it.teamId == team2?.teamId }

            event?.let {
                // The event's own trainer is preferred. A null or blank one falls back to the team
                // record's trainerName, which may itself be null.
                val team1Coach = if (event.team1Trainer.isNullOrBlank().not()) event.team1Trainer else team1?.trainerName
                val team2Coach = if (event.team2Trainer.isNullOrBlank().not()) event.team2Trainer else team2?.trainerName
                // Missing team ids become 0 and missing names become empty strings. A parsed full
                // value is added to the event score, with a null score counting as 0. For example,
                // a full value of 2 with score1 1 gives 3, and with score1 null gives 2. Without a
                // parsed value the score stays as it is, possibly null.
                WorldCupEventWithTeamInfo(
                    eventId = event.eventId,
                    team1Id = event.team1Id ?: 0,
                    team2Id = event.team2Id ?: 0,
                    team1Name = team1?.teamName ?: "",
                    team2Name = team2?.teamName ?: "",
                    team1CountryFlag = pairedTeam1?.countryFlag,
                    team2CountryFlag = pairedTeam2?.countryFlag,
                    team1Trainer = team1Coach,
                    team2Trainer = team2Coach,
                    team1Players = event.team1Players,
                    team2Players = event.team2Players,
                    startTimeMillis = event.startTimeMillis,
                    hasStarted = event.hasStarted,
                    hasFinished = event.hasFinished,
                    score1 = scoreCommentFullTeam1?.let { it + (event.score1 ?: 0) } ?: event.score1,
                    score2 = scoreCommentFullTeam2?.let { it + (event.score2 ?: 0) } ?: event.score2,
                    penaltyScore1 = scoreCommentHalfTeam1,
                    penaltyScore2 = scoreCommentHalfTeam2,
                    scoreComment = event.scoreComment,
                    statistic = event.statistic
                )
            }.toOptional().asFallibleInstance()
        }
    }
}
