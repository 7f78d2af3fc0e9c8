package com.meldalor.feature.results.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A tournament header of the results list, in its sport's colour. */
data class TournamentVO(val id: Long, val title: IStringVO, val disciplineId: Long) : IViewObject
