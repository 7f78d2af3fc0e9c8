/*
 * Models the world cup overview widget as a sealed set of three view objects: play-off, schedule
 * and group stage. Every variant carries the same mode selector, title, subtitle and type, plus
 * the content for its own section, so callers can handle all cases with an exhaustive when.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.impl.fon.ui.widget.groupstage.WorldCupOverviewGroupStageVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffVO
import com.solrerix.worldcup.impl.fon.ui.widget.schedule.WorldCupScheduleVO
import com.meldalor.core.api.ui.vo.IViewObject

/**
 * No subclass passes an id, so every instance gets this default; because id is outside each data
 * class constructor, equality ignores it.
 */
sealed class WorldCupOverviewVO(val id: String = "WorldCupOverviewVO") : IViewObject {

    abstract val overviewModeSelectVO: WorldCupOverviewModeSelectVO

    abstract val title: IStringVO

    abstract val subtitle: IStringVO

    abstract val type: WorldCupOverviewType

    /**
     * Making equals and hashCode abstract means every variant must supply them, which the data
     * classes do from their own constructor properties.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    data class PlayOff(
        override val overviewModeSelectVO: WorldCupOverviewModeSelectVO,
        override val title: IStringVO,
        override val subtitle: IStringVO,
        override val type: WorldCupOverviewType,
        val worldCupPlayOffVO: WorldCupPlayOffVO,
    ) : WorldCupOverviewVO()

    data class Schedule(
        override val overviewModeSelectVO: WorldCupOverviewModeSelectVO,
        override val title: IStringVO,
        override val subtitle: IStringVO,
        override val type: WorldCupOverviewType,
        val worldCupScheduleVO: WorldCupScheduleVO,
    ) : WorldCupOverviewVO()

    /**
     * This is the only variant that also carries filters.
     */
    data class GroupStage(
        override val overviewModeSelectVO: WorldCupOverviewModeSelectVO,
        override val title: IStringVO,
        override val subtitle: IStringVO,
        override val type: WorldCupOverviewType,
        val groupStageVO: WorldCupOverviewGroupStageVO,
        val groupStageFilters: WorldCupOverviewFilterVO,
    ) : WorldCupOverviewVO()
}
