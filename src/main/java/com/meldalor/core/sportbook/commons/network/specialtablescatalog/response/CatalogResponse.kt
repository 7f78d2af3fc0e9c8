package com.meldalor.core.sportbook.commons.network.specialtablescatalog.response

import com.meldalor.core.sportbook.commons.network.specialtablescatalog.dto.SpecialTableDTO

/** The line's catalog of special tables at a version. */
data class CatalogResponse(
    val version: Long,
    val specialTables: List<SpecialTableDTO>,
)
