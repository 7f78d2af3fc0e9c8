package com.meldalor.search.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The tournament title above its events in the events list. */
data class SimplifiedTournamentWithoutDateVO(
    val id: String,
    val competitionId: Int,
    val isSingleLine: Boolean,
    val title: IStringVO
) : IViewObject
