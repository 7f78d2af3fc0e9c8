package com.meldalor.core.sportbook.api.event

/** The kinds of text a live event comment is made of (see [EventCommentExtractor]). */
enum class EventCommentType {
    PERIOD,
    EXTERNAL_URL,
    OVERTIME,
    SETS,
    SCORES,
    EVENT_FINISHED,
    EVENT_NOT_STARTED,
    TIMEOUT,
    RED_CARDS,
    PREVIOUS_MATCH
}
