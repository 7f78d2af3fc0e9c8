package com.meldalor.line.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A tournament row of the line: its name and whether it is open (its events shown under it). A tap
 * opens or closes it.
 */
data class LineTournamentVO(
    val id: String,
    val tournamentID: Int,
    val name: IStringVO,
    val isExpanded: Boolean
) : IViewObject
