/*
 * Wraps a timer progress value in an indicator flagged false, the in-progress form AutoUpdateTimer
 * emits.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo

internal object TimerInfoMapper : (Float) -> TimerIndicatorInfo {
    override fun invoke(timerPercent: Float) = TimerIndicatorInfo(false, timerPercent)
}
