/*
 * Searches the line for a text query; the Single answers once with a FallibleInstance of the
 * results.
 */
package com.meldalor.search.impl.fon.data.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.search.api.network.dto.SearchDTO
import io.reactivex.Single

/** The line's event search. */
interface ISearchDataSource {
    fun search(query: String): Single<FallibleInstance<SearchDTO>>
}
