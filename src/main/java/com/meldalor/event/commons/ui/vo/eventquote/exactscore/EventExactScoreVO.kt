package com.meldalor.event.commons.ui.vo.eventquote.exactscore

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The exact-score picker: a score stepper per team. */
data class EventExactScoreVO(
    val id: String,
    val firstTeamInfo: TeamInfo,
    val secondTeamInfo: TeamInfo
) : IViewObject {

    /** A team's stepper over its offered scores; token keys the stored choice. */
    data class TeamInfo(
        val token: String,
        val imageBundle: IImageVO,
        val name: IStringVO,
        val selectedIndex: Int,
        val decreaseEnabled: Boolean,
        val increaseEnabled: Boolean,
        val scores: List<Score>
    ) {
        data class Score(
            val token: String,
            val text: String
        )
    }
}
