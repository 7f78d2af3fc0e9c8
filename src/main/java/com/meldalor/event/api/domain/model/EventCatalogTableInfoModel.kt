package com.meldalor.event.api.domain.model

/** A table as placed in a tab, with the parameters the config gives it. */
class EventCatalogTableInfoModel(
    val id: Long,
    val tabTitle: String,
    val tableTitle: String,
    val order: Int,
    val tableGridId: Long?,
    val specialTableGridId: Long?,
    val eventKind: Int?,
    val groupIndex: Long?,
    val isMain: Boolean,
    val tableType: EventCatalogTableType,
    val showParamInTitle: Boolean,
    val minRowCount: Int?,
    val localizedTableName: EventCatalogLocalizedTitle?,
    val group: Long?,
    val tabId: Long,
    val isFavoritesEnabled: Boolean,
    val legend: String?,
) {
    val groupId: Long? get() = group
}
