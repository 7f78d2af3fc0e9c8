/*
 * Wraps a timer percent as progress, passed through unchanged, with no data update requested;
 * LineTypeToTimerStream emits the update request afterwards.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo

internal object PercentToTimerIndicator : (Float) -> TimerIndicatorInfo {
    override fun invoke(timerPercent: Float): TimerIndicatorInfo {
        return TimerIndicatorInfo(
                requiresDataUpdate = false,
                progress = timerPercent
        )
    }
}
