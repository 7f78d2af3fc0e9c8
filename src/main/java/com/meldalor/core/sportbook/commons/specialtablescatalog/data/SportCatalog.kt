package com.meldalor.core.sportbook.commons.specialtablescatalog.data

/** The special tables of the line at a catalog version. */
data class SportCatalog(
    val version: Long,
    val specialTables: List<SportSpecialTable>,
)
