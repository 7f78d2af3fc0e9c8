/*
 * Immutable snapshot of one match for display: both teams' optional flags, names and scores as
 * string objects, the winner state, an optional comment, and the ordered detail pages rendered by
 * EventDetailsPageWidget.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.statistic.vo

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.ui.state.EventWhoWinnerState

data class WorldCupEventDetailsVO(
    val team1Flag: IImageVO?,
    val team2Flag: IImageVO?,
    val team1Name: IStringVO,
    val team2Name: IStringVO,
    val team1Score: IStringVO,
    val team2Score: IStringVO,
    val whoWinnerState: EventWhoWinnerState,
    val eventComment: IStringVO?,
    val eventDetailsPages: List<EventDetailsPageVO>
) : IViewObject
