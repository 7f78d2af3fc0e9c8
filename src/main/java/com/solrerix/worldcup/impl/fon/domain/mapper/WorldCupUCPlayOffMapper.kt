/*
 * Converts play-off data from the World Cup content model into the API's WorldCupPlayOff, merging
 * in live sportsbook events where they exist. mapPlayOff walks each play-off standing and resolves
 * its stage name. For every event in a standing it then picks one of three sources: a matching
 * sportsbook event, the content event itself, or a placeholder built from the standing's team
 * names and start time. mapEventFromContent and mapEmptyEvent are the two fallbacks and read only
 * their arguments, so the mapper keeps no state between calls. Content events link to sportsbook
 * events through eventId, and standings link to stages through stageKind.
 */
package com.solrerix.worldcup.impl.fon.domain.mapper

import com.solrerix.worldcup.api.domain.model.WorldCupPlayOff
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStanding
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStandingEvent
import com.solrerix.worldcup.api.domain.model.WorldCupStageKind
import com.solrerix.worldcup.impl.fon.domain.model.PlayOffStanding
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupData
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupEvent
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventScores
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.ScoreChange

import javax.inject.Inject

/**
 * Has no dependencies, so the injected constructor takes no arguments.
 */
internal class WorldCupUCPlayOffMapper @Inject constructor() : IWorldCupUCPlayOffMapper{
    /**
     * Content events are matched by contentID and sportsbook events by eventID, each with find, so
     * the first match wins when there are duplicates.
     */
    override fun mapPlayOff(worldCupData: WorldCupData, sportEvents: List<Event>): WorldCupPlayOff {
        // When playOffStandings is null the safe call leaves standings null rather than an empty
        // list.
        val playOffMapper = WorldCupPlayOff(
            stageCode = worldCupData.stageCode,
            standings = worldCupData.playOffStandings
                ?.mapNotNull { standing ->
                    val stageName =
                        worldCupData.stages?.find { it.stageKind == standing.stageKind }?.name
                    // mapNotNull drops the whole standing if its stageKind is null or no stage
                    // with that kind has a name. For example, a standing whose kind appears in no
                    // stage is silently left out.
                    standing.stageKind?.let { stageKind ->
                        stageName?.let {
                            // Each play-off event yields exactly one output event, so the count
                            // and order of events within a standing are kept.
                            WorldCupPlayOffStanding(
                                stageKind = stageKind,
                                stageName = stageName,
                                events = standing.events.map { playOffEvent ->
                                    val contentEvent =
                                        worldCupData.contentEvents?.find { it.contentID == playOffEvent.contentID } //Content event

                                    // If the content event is missing or has no eventId, the
                                    // predicate is false for every element and sportEvent stays
                                    // null.
                                    val sportEvent =
                                        sportEvents.find { contentEvent?.eventId != null && contentEvent.eventId == it.eventID } //Sport event
                                    // Smart-cast by the is check below, so the standing event gets
                                    // a FullTeamEvent and not the general EventType.
                                    val eventType = sportEvent?.eventType
                                    // Live sportsbook data is used only for full-team events. A
                                    // finished content event is mapped from content instead, so
                                    // its final score comes from the content data.
                                    if (sportEvent != null &&
                                        (contentEvent == null || contentEvent.hasFinished == false) &&
                                        eventType is EventType.FullTeamEvent
                                    ) {
                                        // This branch runs only after a content event matched, so
                                        // eventID equals the sportsbook event's ID. A null
                                        // eventScores on the sportsbook event becomes empty period
                                        // scores and isScoreNotRequired false.
                                        val event = WorldCupPlayOffStandingEvent(
                                            eventID = contentEvent?.eventId,
                                            eventType = eventType,
                                            eventTime = sportEvent.eventTime,
                                            eventScores = EventScores(
                                                mainTimeScore = sportEvent.eventScores?.mainTimeScore,
                                                periodScores = sportEvent.eventScores?.periodScores ?: emptyList(),
                                                extraEventScore = sportEvent.eventScores?.extraEventScore,
                                                prevExtraEventScore = sportEvent.eventScores?.prevExtraEventScore,
                                                penaltyState = sportEvent.eventScores?.penaltyState,
                                                scoreComment = sportEvent.eventScores?.scoreComment,
                                                previousMatchScoreComment = sportEvent.eventScores?.previousMatchScoreComment,
                                                isScoreNotRequired = sportEvent.eventScores?.isScoreNotRequired ?: false,
                                                scoresTitle = sportEvent.eventScores?.scoresTitle
                                            ),
                                            lineType = sportEvent.lineType,
                                            stageKind = stageKind,
                                            stageName = stageName
                                        )
                                        event
                                    } else {
                                        // Falls back to content data when there is a content
                                        // event, and to a placeholder built from the standing
                                        // entry otherwise.
                                        contentEvent
                                            ?.let {
                                                mapEventFromContent(
                                                    worldCupData,
                                                    contentEvent,
                                                    stageKind,
                                                    stageName
                                                )
                                            }
                                            ?: mapEmptyEvent(playOffEvent, stageKind, stageName)
                                    }
                                }
                            )
                        }
                    }
                }
        )
        return playOffMapper
    }
    // Function to handle the case when there is no content event
    private fun mapEmptyEvent(
        playOffEvent: PlayOffStanding.PlayOffStandingEvent,
        stageKind: WorldCupStageKind,
        stageName: String
    ): WorldCupPlayOffStandingEvent {
        // Generate an empty FullTeamEvent
        val emptyEventType = EventType.FullTeamEvent(
            0,
            0,
            playOffEvent.team1Name.orEmpty(),
            playOffEvent.team2Name.orEmpty(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "",
            null,
            false,
            null
        )

        // Create an empty event time
        val emptyEventTime = playOffEvent.startTimeMillis?.let { EventTime.Upcoming(it) } ?: EventTime.Empty

        // No scores at all, so the placeholder shows teams and time only.
        val emptyEventScores = EventScores(
            mainTimeScore = null,
            periodScores = emptyList(),
            extraEventScore = null,
            prevExtraEventScore = null,
            penaltyState = null,
            scoreComment = null,
            previousMatchScoreComment = null,
            isScoreNotRequired = false,
            scoresTitle = null
        )
        // Return a mapped event with empty values
        return WorldCupPlayOffStandingEvent(
            eventID = null,
            eventType = emptyEventType,
            eventTime = emptyEventTime,
            eventScores = emptyEventScores,
            lineType = null,
            stageKind = stageKind,
            stageName = stageName
        )
    }

    /**
     * Builds an event from content data alone, deriving aggregate and second-leg scores from
     * scoreComment and filling team names, logos and flags from worldCupData.teams.
     */
    private fun mapEventFromContent(
        worldCupData: WorldCupData,
        contentEvent: WorldCupEvent,
        stageKind: WorldCupStageKind,
        stageName: String
    ): WorldCupPlayOffStandingEvent {
        // Collects every regex match in scoreComment; a null comment gives an empty list.
        val firstLegResults = contentEvent.scoreComment
            ?.let { comment ->
                Regex("").findAll(comment)
                    .map { it.value }
                    .toList()
            }
            .orEmpty()

        // Exactly one match is read as the first-leg result. With two or more, firstLegGoals is
        // null and only the last match is kept, as the second leg.
        val firstLegGoals = if (firstLegResults.size == 1) firstLegResults.lastOrNull() else null
        val secondLegGoals = if (firstLegResults.size > 1) firstLegResults.lastOrNull() else null

        // The first and last pieces of the split become team 1 and team 2 scores. A piece that is
        // not an integer gives null.
        val team1FirstLegScore = firstLegGoals?.split(*charArrayOf())?.firstOrNull()?.toIntOrNull()
        val team2FirstLegScore = firstLegGoals?.split(*charArrayOf())?.lastOrNull()?.toIntOrNull()
        val team1SecondLegScore = secondLegGoals?.split(*charArrayOf())?.firstOrNull()?.toIntOrNull()
        val team2SecondLegScore = secondLegGoals?.split(*charArrayOf())?.lastOrNull()?.toIntOrNull()

        // A team missing from worldCupData.teams leads to an empty name and null logo and flag in
        // the event type below.
        val team1Content =
            worldCupData.teams?.find { it.teamId == contentEvent.team1Id } //TeamContent
        val team2Content =
            worldCupData.teams?.find { it.teamId == contentEvent.team2Id } //TeamContent

        // Adds the first-leg score to this match's score. For example, first leg 2 and score1 3
        // give 5. Without a first-leg score, score1 is used as is and may be null.
        val team1SequentialScores = if (team1FirstLegScore != null) {
            team1FirstLegScore + (contentEvent.score1 ?: 0)
        } else {
            contentEvent.score1
        }
        // Same rule for team 2. First leg 1 and a null score2 give 1, since a null match score
        // counts as 0.
        val team2SequentialScores = if (team2FirstLegScore != null) {
            team2FirstLegScore + (contentEvent.score2 ?: 0)
        } else {
            contentEvent.score2
        }
        val eventScores = EventScores(
            mainTimeScore = if (contentEvent.hasFinished && team1SequentialScores != null && team2SequentialScores != null) {
                // Set only for finished events with both totals known. currScore and prevScore
                // hold the same value and red cards are fixed at 0.
                EventScore(
                    team1Score = ScoreChange(
                        currScore = team1SequentialScores.toString(),
                        prevScore = team1SequentialScores.toString(),
                        previousSpecialScore = null,
                        currentSpecialScore = null
                    ),
                    team2Score = ScoreChange(
                        currScore = team2SequentialScores.toString(),
                        prevScore = team2SequentialScores.toString(),
                        previousSpecialScore = null,
                        currentSpecialScore = null
                    ),
                    team1RedCardCount = 0,
                    team2RedCardCount = 0,
                    title = null
                )
            } else {
                // Unfinished events, or ones with a missing total, show no main score.
                null
            },
            periodScores = emptyList(),
            extraEventScore = if (team1SecondLegScore != null && team2SecondLegScore != null) {
                // Set only when both second-leg numbers parsed. The value sits in prevScore, and
                // currScore is empty.
                EventScore(
                    team1Score = ScoreChange(
                        currScore = "",
                        prevScore = team1SecondLegScore.toString(),
                        previousSpecialScore = null,
                        currentSpecialScore = null
                    ),
                    team2Score = ScoreChange(
                        currScore = "",
                        prevScore = team2SecondLegScore.toString(),
                        previousSpecialScore = null,
                        currentSpecialScore = null
                    ),
                    team1RedCardCount = 0,
                    team2RedCardCount = 0,
                    title = null
                )
            } else {
                null
            },
            prevExtraEventScore = null,
            penaltyState = null,
            scoreComment = contentEvent.scoreComment,
            previousMatchScoreComment = null,
            isScoreNotRequired = false,
            scoresTitle = null
        )
        // Build the FullTeamEvent from the team content
        val emptyEventType = EventType.FullTeamEvent(
            contentEvent.team1Id ?: 0,
            contentEvent.team2Id ?: 0,
            team1Content?.teamName.orEmpty(),
            team2Content?.teamName.orEmpty(),
            team1Content?.teamLogo,
            team2Content?.teamLogo,
            null,
            null,
            team1Content?.countryFlag,
            team2Content?.countryFlag,
            null,
            "",
            null,
            false,
            null
        )

        // Finished events keep their start time, which may be null. Others are Upcoming when a
        // start time exists and Empty otherwise.
        val eventTime =
            if (contentEvent.hasFinished) EventTime.Finished(contentEvent.startTimeMillis)
            else contentEvent.startTimeMillis?.let { EventTime.Upcoming(it) } ?: EventTime.Empty

        // lineType is null because content data carries no betting line.
        return WorldCupPlayOffStandingEvent(
            eventID = contentEvent.eventId,
            eventType = emptyEventType,
            eventTime = eventTime,
            eventScores = eventScores,
            lineType = null,
            stageKind = stageKind,
            stageName = stageName
        )
    }
}
