package com.meldalor.search.impl.fon.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.search.api.domain.repository.ISearchRepository
import com.meldalor.search.api.network.dto.SearchDTO
import com.meldalor.search.impl.fon.data.network.ISearchDataSource
import io.reactivex.Single
import javax.inject.Inject

/** Searches the line through its data source; a failed request comes back as a failed instance. */
class SearchRepository @Inject constructor(
    private val searchDataSource: ISearchDataSource,
) : ISearchRepository {

    override fun search(query: String): Single<FallibleInstance<SearchDTO>> =
        searchDataSource.search(query)
}
