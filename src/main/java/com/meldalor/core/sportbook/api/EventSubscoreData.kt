/*
 * Models an event's sub-score entries as a closed set of three variants, so a `when` over them can
 * be exhaustive without an else branch.
 */
package com.meldalor.core.sportbook.api

import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.Score

sealed class EventSubscoreData {
    data class Points(
        val title: String,
        val score1: String,
        val score2: String
    ) : EventSubscoreData()

    data class Half(
        val score1: String,
        val score2: String
    ) : EventSubscoreData()

    /**
     * Both scores and the extractor list may be null, unlike the string scores that Points and
     * Half always carry.
     */
    data class ExtraEvent(
        val mainScore: Score?,
        val prevExtraEventScore: Score?,
        val extraEventsCommentExtractors: List<ExtraEventCommentExtractor>?,
        val isPenalty: Boolean
    ) : EventSubscoreData()
}
