package com.meldalor.superexpress.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressQuoteType

/**
 * One game of the draw: its position, teams, tournament and start, and per outcome the share the
 * bookmaker's customers and the pool gave it and whether it is picked.
 */
data class SuperexpressEventVO(
    val eventPosition: Int,
    val team1: String,
    val team2: String,
    val tournament: String,
    val startTimeMillis: Long,
    val startTime: String,
    val quotes: List<Quote>
) : IViewObject {

    data class Quote(
        val type: SuperexpressQuoteType,
        val bookmakersPercent: String,
        val poolPercent: String,
        val isSelected: Boolean
    )
}
