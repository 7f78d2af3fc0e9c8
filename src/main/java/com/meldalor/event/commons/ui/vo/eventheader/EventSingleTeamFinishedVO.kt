package com.meldalor.event.commons.ui.vo.eventheader

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterData

/** The header of a finished event with one participant. */
data class EventSingleTeamFinishedVO(
    val team1: IStringVO,
    val logoTeam1: IImageVO?,
    val eventFinishedResult: IStringVO?,
    val scores1: IStringVO?,
    val matchCenterData: MatchCenterData?
) : IViewObject
