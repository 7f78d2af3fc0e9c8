/*
 * Provides extra data for live events, such as scores, comments and timers, keyed by event id.
 * getEventMiscs requests only the live feed from the data source. It converts a success into a map
 * and passes an error's data through unchanged.
 */
package com.meldalor.core.sportbook.commons.fullline

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.fullline.IFullLineDataSource
import com.meldalor.core.sportbook.api.fullline.IFullLineRepository
import com.meldalor.core.sportbook.api.fullline.dto.FullLineResponseDTO
import com.meldalor.core.sportbook.api.fullline.model.FullLineEventMisc
import com.meldalor.core.sportbook.api.timer.data.LiveTimer

import io.reactivex.Single

import javax.inject.Inject

internal class FullLineRepository @Inject constructor(
    private val lineDataSource: IFullLineDataSource
) : IFullLineRepository {

    override fun getEventMiscs(): Single<FallibleInstance<Map<Int, FullLineEventMisc>>> {
        // The false argument selects the live feed, so pre-match events never appear in this map.
        val eventsSingle = lineDataSource.getLine(false /*live*/)

        return eventsSingle.map { result ->
            when (result) {
                is FallibleInstance.Success -> FallibleInstance.Success(mapEventMiscsDTO(result.instance))
                is FallibleInstance.Error -> FallibleInstance.Error(result.errorData)
            }
        }
    }

    /**
     * Timer seconds become milliseconds, so 90 becomes 90000. A null timerSeconds gives no timer,
     * even when a direction or timestamp is present. Scores stay null or become their string form.
     */
    @Suppress("MagicNumber")
    private fun mapEventMiscsDTO(dto: FullLineResponseDTO): Map<Int, FullLineEventMisc> {
        // associateBy keeps the last entry when two DTOs share an id.
        return dto.eventMiscs
            .map { eventMiscDTO ->
                FullLineEventMisc(
                    eventId = eventMiscDTO.id,
                    score1 = eventMiscDTO.score1?.toString(),
                    score2 = eventMiscDTO.score2?.toString(),
                    comment = eventMiscDTO.comment,
                    timer = eventMiscDTO.timerSeconds?.let { secs ->
                        LiveTimer(
                            timerMillis = secs * 1000L,
                            timerDirection = eventMiscDTO.timerDirection,
                            timestamp = eventMiscDTO.timerUpdateTimestampMsec
                        )
                    }
                )
            }
            .associateBy { it.eventId }
    }

}
