package com.solrerix.worldcup.impl.fon.ui.widget.statistic

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** One tab of the match details: the line-ups or the match events, as rows. */
data class EventDetailsPageVO(
    val type: Type,
    val title: IStringVO,
    val items: List<IViewObject>,
) : IViewObject {
    enum class Type {
        TEAM_STATISTICS,
        EVENTS_STATISTIC,
    }
}
