/*
 * Turns a catalog response into the line's catalog model in one pass, keeping the response's
 * version and the tables in the order the server sent them.
 */
package com.meldalor.core.sportbook.commons.specialtablescatalog

import com.meldalor.core.sportbook.commons.network.specialtablescatalog.response.CatalogResponse
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTable
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportSpecialTableColumn
import javax.inject.Inject

/** The server's catalog as the line reads it: each table's columns by quote, its groups by event kind. */
class SpecialTablesCatalogRepositoryMapper @Inject constructor() {
    /**
     * A null groupByEventKind becomes an empty map. When two groups share an event kind, associate
     * keeps the later caption, so groups (1,"A") then (1,"B") give {1="B"}. Each column keeps only
     * its caption and f, and an empty table list gives a catalog with the response's version and
     * no tables.
     */
    fun mapCatalog(response: CatalogResponse): SportCatalog = SportCatalog(
        version = response.version,
        specialTables = response.specialTables.map { table ->
            SportSpecialTable(
                id = table.id,
                caption = table.caption,
                eventColumnCaption = table.eventColumnCaption,
                columns = table.columns.map { SportSpecialTableColumn(it.caption, it.f) },
                groupByEventKind = table.groupByEventKind.orEmpty().associate { it.eventKind to it.caption },
            )
        },
    )
}
