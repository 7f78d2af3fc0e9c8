package com.meldalor.event.commons.ui.vo.eventheader

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterData

/** The header of an event with one participant (a race, a tournament outright). */
data class EventSingleTeamVO(
    val additionalInfo: IStringVO?,
    val team1: IStringVO,
    val logoTeam1: IImageVO?,
    val eventTime: EventTimeState,
    val scores1: List<IStringVO>?,
    val isBlocked: Boolean,
    val commentExtractor: EventCommentExtractor?,
    val totalPeriodDurationMs: Int?,
    val matchCenterData: MatchCenterData?,
    val isLive: Boolean,
    val viewAlpha: Float,
    val matchOfTheDay: IStringVO?,
    val subscoreComment: IStringVO?
) : IViewObject
