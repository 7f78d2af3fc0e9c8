package com.meldalor.event.impl.ui.catalog

import com.meldalor.event.api.domain.model.EventCatalogConfigModel
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableType
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse

/**
 * A table on a special grid goes to the special table creator, a table on a plain grid to the
 * exact-score creator: its score pickers for an exact-score table in custom widget mode, else its
 * plain grid of quotes; other tables draw nothing.
 */
internal class EventCatalogTableWidgetCreator(
    private val specialTableCreator: IEventCatalogSpecialTableCreator,
    private val exactScoreTableCreator: IEventCatalogPlainTableCreator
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
                exactScoreTableCreator.getWidgets(
                    infoBundle, tableInfo, config.tables.mapKeys { it.key.toString() }, quotes,
                    isCustomWidgetMode && tableInfo.tableType == EventCatalogTableType.EXACT_SCORE
                )
            else -> EventCatalogTableCreatorResponse.empty()
        }
    }
}
