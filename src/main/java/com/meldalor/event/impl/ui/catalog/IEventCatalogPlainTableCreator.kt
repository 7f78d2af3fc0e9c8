package com.meldalor.event.impl.ui.catalog

import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableModel
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse
import com.solrerix.domain.event.model.QuoteData

/** Draws a catalog table laid out on a plain grid ([tables] by grid id). */
interface IEventCatalogPlainTableCreator {
    fun getWidgets(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        tables: Map<String, EventCatalogTableModel>,
        quotes: Map<Int, QuoteData>,
        isCustomWidgetMode: Boolean
    ): EventCatalogTableCreatorResponse
}
