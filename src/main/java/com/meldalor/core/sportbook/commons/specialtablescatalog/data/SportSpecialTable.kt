package com.meldalor.core.sportbook.commons.specialtablescatalog.data

/** A special table: caption, event column caption, quote columns and the group caption per event kind. */
data class SportSpecialTable(
    val id: Int,
    val caption: String,
    val eventColumnCaption: String?,
    val columns: List<SportSpecialTableColumn>,
    val groupByEventKind: Map<Int, String>,
)
