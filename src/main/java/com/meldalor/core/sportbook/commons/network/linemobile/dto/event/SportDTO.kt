package com.meldalor.core.sportbook.commons.network.linemobile.dto.event

/** An entry of the lineup's sports list: the discipline first, then the tournament (whose parent is the discipline). */
class SportDTO(
    val id: Int,
    val parentId: Int?,
    val name: String,
    val kind: String?,
    val regionId: Int?,
    val sortOrder: String?,
    /** A tournament's outright tables: the tournaments whose events the event page lists as outrights. */
    val outrightTableOraIds: List<Int>? = null
)
