package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.line.commons.domain.data.SportEvent

/**
 * The time of a line event as the top's mapper reads it: a penalty shoot-out or a "not started"
 * comment hides the timer, a finished event shows its start, a live one its timer when the line
 * gives one.
 */
internal object SportUCEventTime {
    fun of(event: SportEvent): EventTime {
        val comment = EventCommentExtractor(event.generalComment)
        val notStarted = comment.eventNotStarted
        val timerMillis = event.timerMillis
        val timerDirection = event.timerDirection
        val start = event.startTimeTimestampMillis
        return when {
            event.currentExtraEvent?.isPenalty == true -> EventTime.Empty
            notStarted != null -> EventTime.NotStarted(notStarted, start)
            event.isFinished || comment.isEventFinished -> EventTime.Finished(start)
            event.isLive && timerMillis != null && timerDirection != null ->
                EventTime.Live.WithTimer(timerMillis, timerDirection, event.timerTimestampMillis, start, comment.extraTime, comment.timeout)
            event.isLive && start != null -> EventTime.Live.WithoutTimer(start, comment.extraTime, comment.timeout)
            event.isUpcoming && start != null -> EventTime.Upcoming(start)
            else -> EventTime.Empty
        }
    }
}
