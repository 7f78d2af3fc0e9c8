package com.meldalor.core.sportbook.api.event

import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.utils.rxTimer
import com.meldalor.core.sportbook.api.SportbookConst
import io.reactivex.Observable

/**
 * The two lines of the sportsbook: events yet to start and events in play. place is how the line
 * server names an event's line; jsonMobile is the line type its mobile requests take.
 */
enum class LineType(val place: String, val jsonMobile: String) {
    UPCOMING("line", "line"),
    LIVE("live", "live");

    /**
     * Counts down to this line's next update (every 20 ms), then asks for the update.
     */
    fun timerOf(): Observable<TimerIndicatorInfo> = Observable.concat(
        rxTimer(TIMER_TICK_MILLIS, SportbookConst.getUpdateInterval(this))
            .map { TimerIndicatorInfo(requiresDataUpdate = false, progress = it) },
        Observable.just(TimerIndicatorInfo(requiresDataUpdate = true, progress = 0f))
    )

    companion object {
        private const val TIMER_TICK_MILLIS = 20L

        fun byPlace(place: String): LineType =
            byPlaceOrNull(place) ?: throw IllegalArgumentException("Unknown line place \"$place\"")

        fun byPlaceOrNull(place: String?): LineType? = values().firstOrNull { it.place == place }
    }
}
