package com.meldalor.event.impl.ui.catalog

import com.meldalor.event.api.domain.model.EventCatalogConfigModel
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableType
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse

/**
 * A table on a special grid goes to the special table creator, an exact-score table on a plain
 * grid to the exact-score creator, any other plain grid to the plain table creator; tables with
 * neither grid draw nothing.
 */
internal class EventCatalogTableWidgetCreator(
    private val specialTableCreator: IEventCatalogSpecialTableCreator,
    private val exactScoreTableCreator: IEventCatalogPlainTableCreator,
    private val plainTableCreator: IEventCatalogPlainTableCreator
) : IEventCatalogTableWidgetCreator {

    override fun getWidgets(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        config: EventCatalogConfigModel,
        isCustomWidgetMode: Boolean
    ): EventCatalogTableCreatorResponse {
        val quotes = infoBundle.quotesByEventID[infoBundle.eventData.eventId] ?: emptyMap()
        val specialGridId = tableInfo.specialTableGridId
        val plainGridId = tableInfo.tableGridId
        return when {
            specialGridId != null && config.specialTables.containsKey(specialGridId) ->
                specialTableCreator.getWidgets(
                    infoBundle, tableInfo, config.specialTables.mapKeys { it.key.toString() }, quotes, isCustomWidgetMode
                )
            plainGridId != null ->
                (if (tableInfo.tableType == EventCatalogTableType.EXACT_SCORE) exactScoreTableCreator else plainTableCreator)
                    .getWidgets(infoBundle, tableInfo, config.tables.mapKeys { it.key.toString() }, quotes, isCustomWidgetMode)
            else -> EventCatalogTableCreatorResponse.empty()
        }
    }
}
