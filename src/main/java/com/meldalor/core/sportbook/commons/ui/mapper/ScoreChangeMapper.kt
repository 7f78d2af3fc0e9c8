/*
 * Builds per-event score transitions from successive score snapshots keyed by event ID.
 * createStream pairs each emitted map with the one before it, seeded with an empty map.
 * mapToScoreChanges copies the previous and current main and special scores of both teams into one
 * CompositeScoreInfo per event.
 */
package com.meldalor.core.sportbook.commons.ui.mapper

import com.meldalor.core.commons.utils.pairs
import com.meldalor.core.sportbook.api.scorechange.CompositeScoreInfo
import com.meldalor.core.sportbook.api.scorechange.ScoreInfo
import io.reactivex.Observable

class ScoreChangeMapper {
    fun createStream(rxScoreMap: Observable<Map<Int, ScoreInfo>>): Observable<Map<Int, CompositeScoreInfo>> =
        rxScoreMap
            .pairs(emptyMap<Int, ScoreInfo>())
            .map { (prevScoreMap, currentScoreMap) -> mapToScoreChanges(prevScoreMap, currentScoreMap) }

    fun mapToScoreChanges(
        prevScoreMap: Map<Int, ScoreInfo>,
        currentScoreMap: Map<Int, ScoreInfo>): Map<Int, CompositeScoreInfo> {
        val scoreChanges = HashMap<Int, CompositeScoreInfo>()

        // Events missing from the previous map get no entry, so an empty previous map yields an
        // empty result; an entry is produced even when no score changed.
        currentScoreMap.forEach { entry ->
            val compositeQuoteId = entry.key
            val currentScoreValues = entry.value
            val prevScoreValues = prevScoreMap[compositeQuoteId]
            prevScoreValues?.let {
                scoreChanges[compositeQuoteId] = CompositeScoreInfo(
                    eventId = compositeQuoteId,
                    team1PreviousScore = prevScoreValues.team1Score,
                    team2PreviousScore = prevScoreValues.team2Score,
                    team1PreviousSpecialScore = prevScoreValues.team1SpecialScore,
                    team2PreviousSpecialScore = prevScoreValues.team2SpecialScore,
                    team1CurrentScore = currentScoreValues.team1Score,
                    team2CurrentScore = currentScoreValues.team2Score,
                    team1CurrentSpecialScore = currentScoreValues.team1SpecialScore,
                    team2CurrentSpecialScore = currentScoreValues.team2SpecialScore
                )
            }
        }

        return scoreChanges
    }

}
