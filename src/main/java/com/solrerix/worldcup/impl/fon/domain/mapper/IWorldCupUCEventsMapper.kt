package com.solrerix.worldcup.impl.fon.domain.mapper

import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.line.commons.domain.data.SportEvent

/** The line's events of the tournament as one discipline, quotes compared with the previous load. */
interface IWorldCupUCEventsMapper {
    fun mapEvents(
        prevEvents: List<SportEvent>,
        events: List<SportEvent>,
        catalog: SportCatalog,
        sortByStartTime: Boolean = false
    ): Discipline?
}
