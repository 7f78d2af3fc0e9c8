/*
 * Picks a timer-indicator stream for each query by reading a shared counter, which QueryCounter
 * can increment through the same Ref.IntRef.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.utils.rxTimer
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref

internal class QueryTimerStream(private val count: Ref.IntRef) : (String) -> ObservableSource<out TimerIndicatorInfo> {
    override fun invoke(r: String): ObservableSource<out TimerIndicatorInfo> {
        // The counter is read when the stream is built, not when it is subscribed. Only a value of
        // exactly 1 streams rxTimer progress at the live-line update interval, followed by one
        // indicator with the flag set. Any other count, including 0 or 2, gets a single indicator
        // with the flag off and zero progress.
        return if (count.element == 1) {
            val updateInterval = SportbookConst.getUpdateInterval(LineType.LIVE)
            Observable.concat(
                rxTimer(20L, updateInterval).map(TimerPercentMapper::invoke),
                Observable.just(TimerIndicatorInfo(true, 0F))
            )
        } else {
            Observable.just(TimerIndicatorInfo(false, 0F))
        }
    }
}
