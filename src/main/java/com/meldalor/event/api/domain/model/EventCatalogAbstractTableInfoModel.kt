package com.meldalor.event.api.domain.model

/** A tab entry: one table, or several tables shown together as a group. */
sealed class EventCatalogAbstractTableInfoModel {

    abstract val order: Int
    abstract val groupId: Long?

    class Single(val table: EventCatalogTableInfoModel) : EventCatalogAbstractTableInfoModel() {
        override val order: Int get() = table.order
        override val groupId: Long? get() = table.groupId
    }

    /** Ordered by the tables' order; the first table stands for the group. */
    class Group(val tables: List<EventCatalogTableInfoModel>) : EventCatalogAbstractTableInfoModel() {
        override val order: Int get() = tables.first().order
        override val groupId: Long? get() = tables.first().groupId
    }
}
