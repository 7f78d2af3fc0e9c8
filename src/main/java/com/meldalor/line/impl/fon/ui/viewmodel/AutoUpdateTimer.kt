/*
 * Builds an indicator stream per line type: rxTimer progress over that type's update interval,
 * then one indicator flagged true with zero progress.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.utils.rxTimer
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType

import io.reactivex.Observable
import io.reactivex.ObservableSource

// Timer progress for the line's update interval, followed by a finished indicator.
internal object AutoUpdateTimer: (LineType) -> ObservableSource<out TimerIndicatorInfo> {
    override fun invoke(lineType: LineType): ObservableSource<out TimerIndicatorInfo> =
        Observable.concat(
            rxTimer(1000 / 50, SportbookConst.getUpdateInterval(lineType)).map(TimerInfoMapper),
            Observable.just(TimerIndicatorInfo(true, 0f))
        )
}
