package com.meldalor.event.impl.ui.catalog

import com.meldalor.event.api.domain.model.EventCatalogConfigModel
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse

/** Draws one table of the event page's layout ([config]) with the creator its grid needs. */
interface IEventCatalogTableWidgetCreator {
    fun getWidgets(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        config: EventCatalogConfigModel,
        isCustomWidgetMode: Boolean
    ): EventCatalogTableCreatorResponse
}
