package com.meldalor.event.api.domain.model

import com.meldalor.core.sportbook.api.event.LineType

/**
 * The event-view catalog: table configs per discipline for the live and the upcoming line, and
 * the common configs used for disciplines without their own.
 */
class EventCatalogModel(
    val livePages: Map<Int, List<EventCatalogConfigModel>>,
    val linePages: Map<Int, List<EventCatalogConfigModel>>,
    val commonLivePage: EventCatalogConfigModel?,
    val commonLinePage: EventCatalogConfigModel?,
) {

    /** The discipline's own config for the line, or the line's common config. */
    fun getActualConfig(disciplineId: Int, lineType: LineType): EventCatalogConfigModel? {
        return when (lineType) {
            LineType.LIVE -> livePages[disciplineId]?.firstOrNull() ?: commonLivePage
            else -> linePages[disciplineId]?.firstOrNull() ?: commonLinePage
        }
    }
}
