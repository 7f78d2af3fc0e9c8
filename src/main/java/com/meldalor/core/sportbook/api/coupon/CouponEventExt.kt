package com.meldalor.core.sportbook.api.coupon

import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.SubEvent

/**
 * A line event as the bet slip reads it: the main-time score (a side that is not a number gives
 * null) and special scores, unless the score is not required.
 */
fun Event.toCouponEvent(): CouponEvent = CouponEvent(
    eventID = eventID,
    rootEventID = rootEventID,
    disciplineID = metaInfo.disciplineID,
    lineType = lineType,
    team1Score = eventScores?.mainTimeScore?.team1Score?.currScore?.toIntOrNull(),
    team2Score = eventScores?.mainTimeScore?.team2Score?.currScore?.toIntOrNull(),
    team1SpecialScore = eventScores?.mainTimeScore?.team1Score?.currentSpecialScore,
    team2SpecialScore = eventScores?.mainTimeScore?.team2Score?.currentSpecialScore,
    eventTime = eventTime,
    quotesByMarketID = quotesByMarketID,
    isScoreNotRequired = eventScores?.isScoreNotRequired ?: false,
    isBlocked = isBlocked
)

/**
 * A sub-event (a period, a special market) as the bet slip reads it: its score is "team1:team2"
 * text; its root event is the event it belongs to.
 */
fun SubEvent.toCouponEvent(): CouponEvent {
    val scores = score?.split(':')
    return CouponEvent(
        eventID = subEventID,
        rootEventID = rootEventID,
        disciplineID = metaInfo.disciplineID,
        lineType = lineType,
        team1Score = scores?.getOrNull(0)?.trim()?.toIntOrNull(),
        team2Score = scores?.getOrNull(1)?.trim()?.toIntOrNull(),
        team1SpecialScore = team1SpecialScore,
        team2SpecialScore = team2SpecialScore,
        eventTime = eventTime,
        quotesByMarketID = quotesByMarketID,
        isScoreNotRequired = isScoreNotRequired,
        isBlocked = isBlocked
    )
}
