/*
 * Builds a progress indicator stream for a line type, with timing taken from that type's update
 * interval; each timer percent becomes progress with no data update requested.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.utils.rxTimer
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object LineTypeToTimerStream : (LineType) -> ObservableSource<out TimerIndicatorInfo> {
    override fun invoke(lineType: LineType): ObservableSource<TimerIndicatorInfo> {
        val updateIntervalMillis = SportbookConst.getUpdateInterval(lineType)
        val timerPercentsStream = rxTimer(20, updateIntervalMillis).map(PercentToTimerIndicator)
        // concat emits the final item, which requests a data update and resets progress to zero,
        // only after the percent stream completes, so the refresh comes at the end of each
        // countdown.
        return Observable.concat(
                timerPercentsStream,
                Observable.just(TimerIndicatorInfo(requiresDataUpdate = true, progress = 0f))
        )
    }
}
