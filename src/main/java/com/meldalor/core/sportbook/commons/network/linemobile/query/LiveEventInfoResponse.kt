/*
 * Holds one event's live state as deserialized by Gson: timer values, nested score lists and
 * extra-event data, plus computed helpers for timer and comment extraction.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ExtraEventDTO
import com.google.gson.annotations.SerializedName

class LiveEventInfoResponse(
    val eventId: Int,
    val timerSeconds: Int?,
    val timerDirection: Int?,
    @SerializedName("timerTimestampMsec") val timerTimestampMillis: Long?,
    val scores: List<List<Score>>,
    val scoreComment: String?,
    val scoreCommentTail: String?,
    val extraEvent: ExtraEventDTO?,
    val prevExtraEvents: List<ExtraEventDTO>?
) : BaseResponse() {
    /**
     * Converts seconds to milliseconds, so 90 becomes 90000; a null timerSeconds stays null.
     */
    val timerMillis: Long?
        get() = timerSeconds?.toLong()?.let { it * 1000 }

    /**
     * Gets null whenever extraEvent or its score is missing. Each read builds a new extractor.
     */
    val extraEventCommentExtractor: ExtraEventCommentExtractor
        get() = ExtraEventCommentExtractor(extraEvent?.score?.comment)

    val extraEventCommentTailExtractor: ExtraEventCommentExtractor
        get() = ExtraEventCommentExtractor(scoreCommentTail)

    data class Score(
        val c1: String,
        val c2: String?,
        val ds1: String?,
        val ds2: String?,
        val serve: Int?,
        val title: String?,
        val comment: String?
    )
}
