package com.meldalor.search.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A found tournament; expanded, its events follow it. */
data class TournamentVO(
    val id: String,
    val competitionId: Int,
    val title: IStringVO,
    val eventCount: IStringVO,
    val isExpanded: Boolean,
    val isSingleLine: Boolean,
    val logo: IImageVO?,
    val hasLiveEvents: Boolean
) : IViewObject
