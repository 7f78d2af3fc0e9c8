/*
 * Holds one bet of a coupon-history entry as a serializable display model and builds it from a
 * BetInfo plus live per-event data. fromDTO finds the bet's event in eventMiscs to get a current
 * score and timer, maps the result string to CouponBetResult and formats a start time, while the
 * display flags come straight from the caller.
 */
package com.meldalor.history.api.domain.model

import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.sportbook.api.eventupdater.EventMisc
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.coupon.api.domain.data.BetInfo
import java.io.Serializable

/**
 * liveClock is never set by fromDTO and keeps its default null.
 */
data class CouponHistoryBetItem(
        val isDontShowScore: Boolean,
        val betScore: String?,
        val currentScore: String?,
        val eventId: Int? = null,
        val rootEventID: Int? = null,
        val eventName: String?,
        val paramText: String?,
        val resultScore: String?,
        val betName: String,
        val disciplineId: Int?,
        val result: CouponBetResult,
        val coefficient: Double,
        val time: String?,
        val timer: LiveTimer? = null,
        val shouldShowState: Boolean = true,
        val shouldShowCoefficient: Boolean = true,
        val liveClock: String? = null
) : Serializable {
    companion object {

        fun fromDTO(
                data: BetInfo,
                shouldShowState: Boolean,
                shouldShowCoefficient: Boolean,
                dateFormatFactory: IDateFormatFactory,
                eventMiscs: Map<Int, EventMisc>
        ): CouponHistoryBetItem {

            // A bet whose event has no entry in eventMiscs gets no current score and no timer.
            val eventMisc = eventMiscs[data.eventId.toInt()]

            // Both scores must be non-null, e.g. score1 2 and score2 1 give "2:1"; if either is
            // missing the current score is null.
            val currentScore = if (eventMisc?.score1 != null && eventMisc.score2 != null) "${eventMisc.score1}:${eventMisc.score2}"
            else null

            // A missing flag counts as false, so the score is shown by default.
            val isDontShowScore = data.dontShowScore ?: false

            // The result must be one of six lowercase strings; any other value throws
            // IllegalStateException and fails the whole conversion. A null name becomes an empty
            // string.
            return CouponHistoryBetItem(
                    isDontShowScore = isDontShowScore,
                    betScore = data.score,
                    currentScore = currentScore,
                    eventId = data.eventId.toInt(),
                    rootEventID = data.rootEventId.toInt(),
                    eventName = data.eventName,
                    paramText = data.paramText,
                    resultScore = data.resultScore,
                    betName = data.name.orEmpty(),
                    disciplineId = data.disciplineId,
                    result = when (data.result) {
                        "none" -> CouponBetResult.NONE
                        "win" -> CouponBetResult.WIN
                        "lose" -> CouponBetResult.LOSE
                        "cancel" -> CouponBetResult.CANCEL
                        "return" -> CouponBetResult.RETURN
                        "sold" -> CouponBetResult.SOLD
                        else -> throw IllegalStateException("EventResult is not supported: ${data.result}")
                    },
                    coefficient = data.factorValue,
                    time = if (data.score == null && data.eventStartTimeMillis != null) {
                        // A start time is produced only while the bet has no score, and the null
                        // check above guards the !!.
                        dateFormatFactory.getDateTimeWithoutYear().format(data.eventStartTimeMillis!!)
                    } else null,
                    timer = eventMisc?.timer,
                    shouldShowState = shouldShowState,
                    shouldShowCoefficient = shouldShowCoefficient
            )
        }
    }
}
