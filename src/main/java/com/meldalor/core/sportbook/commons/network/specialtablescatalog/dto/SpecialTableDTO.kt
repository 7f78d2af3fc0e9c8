package com.meldalor.core.sportbook.commons.network.specialtablescatalog.dto

/** A special table of the catalog: its caption, the caption of its event column, its columns and event-kind groups. */
data class SpecialTableDTO(
    val id: Int,
    val caption: String,
    val eventColumnCaption: String?,
    val columns: List<SpecialTableColumnDTO>,
    val groupByEventKind: List<SpecialTableGroupDTO>?,
)

/** A column: its type, caption and the factor (quote) id it shows. */
data class SpecialTableColumnDTO(
    val type: String?,
    val caption: String,
    val f: Int,
)

/** The caption of the group that events of one kind fall in. */
data class SpecialTableGroupDTO(
    val eventKind: Int,
    val caption: String,
)
