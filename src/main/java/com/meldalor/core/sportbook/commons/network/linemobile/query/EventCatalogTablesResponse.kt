/*
 * Wraps the event page layouts reply, exposing its configs without nulls along with whether any
 * were sent.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables.EventCatalogTableConfig
import com.google.gson.annotations.SerializedName

/** The event page layouts (`line/factorsCatalog/eventViewTables`); no configs means the asked version is current. */
class EventCatalogTablesResponse(
    val version: Long,
    @SerializedName("configs") private val _configs: List<EventCatalogTableConfig>?
) : BaseResponse() {
    /**
     * A missing list in the JSON reads as empty, so callers can iterate without a null check.
     */
    val configs: List<EventCatalogTableConfig>
        get() = _configs.orEmpty()

    /**
     * True only when at least one config came; a missing list and an empty list both mean the
     * version is current.
     */
    val isNewVersion: Boolean
        get() = !_configs.isNullOrEmpty()
}
