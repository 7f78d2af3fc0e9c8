package com.meldalor.core.sportbook.commons.network.specialtablescatalog

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.response.CatalogResponse
import io.reactivex.Single

/** The line's catalog of special tables, asked for with the version the app holds. */
interface ISpecialTablesCatalogDataSource {
    fun getCatalog(langIso2: String, version: Long): Single<FallibleInstance<CatalogResponse>>
}
