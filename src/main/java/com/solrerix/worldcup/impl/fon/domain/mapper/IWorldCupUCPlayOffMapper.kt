package com.solrerix.worldcup.impl.fon.domain.mapper

import com.solrerix.worldcup.api.domain.model.WorldCupPlayOff
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupData
import com.meldalor.core.sportbook.api.event.Event

/** The play-off rounds of the page, each match from the line while it is on it, else from the page. */
interface IWorldCupUCPlayOffMapper {
    fun mapPlayOff(worldCupData: WorldCupData, sportEvents: List<Event>): WorldCupPlayOff
}
