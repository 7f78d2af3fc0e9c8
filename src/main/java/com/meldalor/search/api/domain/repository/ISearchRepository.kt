package com.meldalor.search.api.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.search.api.network.dto.SearchDTO
import io.reactivex.Single

/** Events and tournaments of the line found by a text query. */
interface ISearchRepository {
    fun search(query: String): Single<FallibleInstance<SearchDTO>>
}
