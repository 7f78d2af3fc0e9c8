package com.meldalor.event.api.ui.state

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The event page toolbar: the tournament name and the discipline colour. */
data class EventToolbarState(
    val tournamentName: IStringVO?,
    val toolbarColor: IColorVO
)
