package com.meldalor.event.api.ui.state

import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.solrerix.ui.core.common.vo.IStringVO

/** The score line shown over a live translation. */
data class EventLiveMetaHeaderState(
    val score: IStringVO?,
    val teamTitle: IStringVO,
    val comment: IStringVO?,
    val statsPeriod: IStringVO?,
    val eventTime: LiveTimer?,
    val isBlocked: Boolean
)
