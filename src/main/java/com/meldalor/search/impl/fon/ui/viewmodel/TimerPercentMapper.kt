/*
 * Wraps a timer progress value, unchanged, into a timer indicator with the flag off.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo

internal object TimerPercentMapper : (Float) -> TimerIndicatorInfo {
    override fun invoke(timerPercent: Float) = TimerIndicatorInfo(
        false,
        timerPercent,
    )
}
