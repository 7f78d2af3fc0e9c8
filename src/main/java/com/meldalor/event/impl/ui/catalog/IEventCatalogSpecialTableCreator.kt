package com.meldalor.event.impl.ui.catalog

import com.meldalor.event.api.domain.model.EventCatalogSpecialTableModel
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse
import com.solrerix.domain.event.model.QuoteData

/** Draws a catalog table laid out on a special grid ([tables] by grid id). */
internal interface IEventCatalogSpecialTableCreator {
    fun getWidgets(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        tables: Map<String, EventCatalogSpecialTableModel>,
        quotes: Map<Int, QuoteData>,
        isCustomWidgetMode: Boolean
    ): EventCatalogTableCreatorResponse
}
