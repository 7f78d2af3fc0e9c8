/*
 * Builds the score display model for a sport event from its current and previous snapshots.
 * mapScores produces the main score, the period scores, the current and previous extra-event
 * scores, and the penalty shootout state. Each score pairs current values with the matching
 * previous ones; where no previous value exists, the current one is used, so no change shows.
 * Red-card counts, penalty results and score comments are parsed from comment strings by extractor
 * classes. How many shootout rounds are shown depends on an injected feature setting.
 */
package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventScores
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.ScoreChange
import com.meldalor.core.sportbook.api.event.ScoresTitle
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import com.meldalor.line.commons.domain.data.SportEvent

import javax.inject.Inject

/**
 * appFeatures is read only for the list of sport IDs that use regular shootouts.
 */
class SportUCScoresMapper @Inject constructor(
    private val appFeatures: IAppFeatures) : ISportUCScoresMapper {

    override fun mapScores(newEvent: SportEvent, prevEvent: SportEvent?) : EventScores {
        // The main score is the first entry of the first score group, and it is compared with the
        // entry in the same position of the previous event.
        val score = newEvent.scores.firstOrNull()?.firstOrNull()
        val score2 = prevEvent?.scores?.firstOrNull()?.firstOrNull()
        // This extractor parses the event's general comment. It is used again at the return for
        // scoreComment and previousMatchScoreComment; inside the fold a per-period extractor of
        // the same name hides it.
        val commentExtractor = EventCommentExtractor(newEvent.generalComment)

        // If the event has no scores, mainTimeScore is null. With no previous score, the previous
        // special scores stay null here, whereas the extra-event mappings below fall back to the
        // current special score.
        val eventScore = score?.let {
            EventScore(
                team1Score = ScoreChange(
                    prevScore = score2?.team1Score ?: it.team1Score,
                    currScore = it.team1Score,
                    previousSpecialScore = score2?.team1SpecialScore,
                    currentSpecialScore = it.team1SpecialScore),
                team2Score = ScoreChange(
                    prevScore = score2?.team2Score ?: it.team2Score,
                    currScore = it.team2Score,
                    previousSpecialScore = score2?.team2SpecialScore,
                    currentSpecialScore = it.team2SpecialScore),
                team1RedCardCount = commentExtractor.team1RedCardCount ?: 0,
                team2RedCardCount = commentExtractor.team2RedCardCount ?: 0,
                title = it.title)
        }

        // Every group after the first is a period and contributes its last entry. Period i is
        // compared with previous group i by position: the third new group is matched with the
        // third previous group. An empty group adds nothing, so the result list can be shorter
        // than the number of groups.
        val additionalScores = newEvent.scores.drop(1).foldIndexed(mutableListOf<EventScore>(), { index, list, scores ->
            val score = scores.lastOrNull()
            val score2 = prevEvent?.scores?.drop(1)?.getOrNull(index)?.lastOrNull()
            // Red cards for a period are parsed from that period score's own comment, not from the
            // general comment.
            val commentExtractor = EventCommentExtractor(score?.comment)

            score?.let {
                list.add(EventScore(
                    team1Score = ScoreChange(
                        prevScore = score2?.team1Score ?: it.team1Score,
                        currScore = it.team1Score,
                        previousSpecialScore = score2?.team1SpecialScore,
                        currentSpecialScore = it.team1SpecialScore),
                    team2Score = ScoreChange(
                        prevScore = score2?.team2Score ?: it.team2Score,
                        currScore = it.team2Score,
                        previousSpecialScore = score2?.team2SpecialScore,
                        currentSpecialScore = it.team2SpecialScore),
                    team1RedCardCount = commentExtractor.team1RedCardCount ?: 0,
                    team2RedCardCount = commentExtractor.team2RedCardCount ?: 0,
                    title = it.title
                ))
            }

            list
        })

        // When there is no previous extra-event score, both the previous score and the previous
        // special score fall back to the current values, so no change is shown. The title is the
        // extra event's short name.
        val extraEventScore = newEvent.currentExtraEvent?.score?.let {
            val commentExtractor = ExtraEventCommentExtractor(newEvent.currentExtraEvent?.score?.comment)
            EventScore(
                team1Score = ScoreChange(
                    prevScore = prevEvent?.currentExtraEvent?.score?.team1Score ?: it.team1Score,
                    currScore = it.team1Score,
                    previousSpecialScore = prevEvent?.currentExtraEvent?.score?.team1SpecialScore ?: it.team1SpecialScore,
                    currentSpecialScore = it.team1SpecialScore),
                team2Score = ScoreChange(
                    prevScore = prevEvent?.currentExtraEvent?.score?.team2Score ?: it.team2Score,
                    currScore = it.team2Score,
                    previousSpecialScore = prevEvent?.currentExtraEvent?.score?.team2SpecialScore ?: it.team2SpecialScore,
                    currentSpecialScore = it.team2SpecialScore),
                team1RedCardCount = commentExtractor.team1RedCardCount ?: 0,
                team2RedCardCount = commentExtractor.team2RedCardCount ?: 0,
                title = newEvent.currentExtraEvent?.shortName
            )
        }

        // Only the first entry of previousExtraEvents is mapped, and it is compared with the first
        // entry of the previous snapshot's list.
        val previousExtraEventScore = newEvent.previousExtraEvents?.firstOrNull()?.let { extraEvent ->
            extraEvent.score?.let {
                val commentExtractor = ExtraEventCommentExtractor(extraEvent.score?.comment)
                EventScore(
                    team1Score = ScoreChange(
                        prevScore = prevEvent?.previousExtraEvents?.firstOrNull()?.score?.team1Score ?: it.team1Score,
                        currScore = it.team1Score,
                        previousSpecialScore = prevEvent?.previousExtraEvents?.firstOrNull()?.score?.team1SpecialScore ?: it.team1SpecialScore,
                        currentSpecialScore = it.team1SpecialScore),
                    team2Score = ScoreChange(
                        prevScore = prevEvent?.previousExtraEvents?.firstOrNull()?.score?.team2Score ?: it.team2Score,
                        currScore = it.team2Score,
                        previousSpecialScore = prevEvent?.previousExtraEvents?.firstOrNull()?.score?.team2SpecialScore ?: it.team2SpecialScore,
                        currentSpecialScore = it.team2SpecialScore),
                    team1RedCardCount = commentExtractor.team1RedCardCount ?: 0,
                    team2RedCardCount = commentExtractor.team2RedCardCount ?: 0,
                    title = extraEvent.shortName
                )
            }
        }

        // Penalty state exists only while the current extra event is flagged as a penalty;
        // otherwise it is null.
        val extraEventPenalties = if (newEvent.currentExtraEvent?.isPenalty == true) {
            // Results come from the extra event's score comment when it has one, otherwise from
            // the general comment. Each team then falls back separately to the general comment if
            // the first source has no result for it.
            val comment = newEvent.currentExtraEvent?.score?.comment ?: newEvent.generalComment
            val commentExtractor = ExtraEventCommentExtractor(comment)
            val generalCommentExtractor = ExtraEventCommentExtractor(newEvent.generalComment)
            val team1Score = commentExtractor.getTeam1PenaltyResults() ?: generalCommentExtractor.getTeam1PenaltyResults()
            val team2Score = commentExtractor.getTeam2PenaltyResults() ?: generalCommentExtractor.getTeam2PenaltyResults()
            val isRegularPenaltySport = newEvent.disciplineID in appFeatures.shootoutsSettings.sportIds
            // Sports listed in shootoutsSettings.sportIds get 5 as maxRound, and all others get 0;
            // the value is passed unchanged to PenaltyMapper.
            val maxRound = if (isRegularPenaltySport) 5 else 0
            PenaltyMapper.mapPenalties(team1Score, team2Score, maxRound)
        } else {
            null
        }

        // Live events take the previous-match scores from the general comment, while other events
        // use infoComment. The overtime flag in scoresTitle defaults to false when there is no
        // current extra event.
        return EventScores(
                mainTimeScore = eventScore,
                periodScores = additionalScores,
                extraEventScore = extraEventScore,
                prevExtraEventScore = previousExtraEventScore,
                penaltyState = extraEventPenalties,
                scoreComment = commentExtractor.scores,
                previousMatchScoreComment = if (newEvent.isLive) commentExtractor.previousMatchScores else newEvent.infoComment,
                isScoreNotRequired = newEvent.isScoreNotRequired,
                scoresTitle = ScoresTitle(
                        title = newEvent.currentExtraEvent?.name,
                        isMeldalorOvertime = newEvent.currentExtraEvent?.isMeldalorOvertime ?: false)
        )
    }
}
