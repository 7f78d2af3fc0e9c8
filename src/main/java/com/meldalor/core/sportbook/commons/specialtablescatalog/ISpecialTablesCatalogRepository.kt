package com.meldalor.core.sportbook.commons.specialtablescatalog

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import io.reactivex.Observable
import io.reactivex.Single

/** The special tables catalog of the line, kept per language and refreshed when its version moves. */
interface ISpecialTablesCatalogRepository {
    val rxCatalog: Observable<FallibleInstance<SportCatalog>>

    /** Without a version the catalog is always asked for. */
    fun updateCatalog(catalogVersion: Long? = null, lang: String): Single<FallibleInstance<SportCatalog>>
}
