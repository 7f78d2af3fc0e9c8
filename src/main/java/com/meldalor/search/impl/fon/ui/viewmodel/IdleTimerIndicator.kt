/*
 * Maps any search request to the same idle timer indicator, with the flag off and zero progress.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchRequest

internal object IdleTimerIndicator : (SearchRequest) -> TimerIndicatorInfo {
    override fun invoke(u: SearchRequest) = TimerIndicatorInfo(false, 0F)
}
