/*
 * Groups all score data of one event: optional main-time score, per-period scores, current and
 * previous extra scores, penalty state, comments and title.
 */
package com.meldalor.core.sportbook.api.event

import com.meldalor.core.sportbook.api.penalty.state.EventPenaltyState

data class EventScores(
    val mainTimeScore: EventScore?,
    val periodScores: List<EventScore>,
    val extraEventScore: EventScore?,
    val prevExtraEventScore: EventScore?,
    val penaltyState: EventPenaltyState?,
    val scoreComment: String?,
    val previousMatchScoreComment: String?,
    val isScoreNotRequired: Boolean,
    val scoresTitle: ScoresTitle?,
)
