/*
 * Loads content entries for a set of filters through the content repository and caches them per
 * filter. It returns the filters that came back, so callers can then read each filter's entries
 * from the cache. Lookup of a single entry by id goes straight to the content repository and
 * bypasses the cache.
 */
package com.meldalor.feature.news.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter
import io.reactivex.Single
import java.util.Collections
import java.util.HashMap
import javax.inject.Inject

class NewsRepository @Inject constructor(
    private val contentRepository: IContentRepositoryRx
) : INewsRepository {

    /**
     * A synchronized map, so that each single clear, putAll and get call runs without overlapping
     * another.
     */
    private val contentMap = Collections.synchronizedMap(HashMap<ContentFilter, List<ContentEntry>>())

    override fun loadAllNews(contentFilters: List<ContentFilter>): Single<FallibleInstance<List<ContentFilter>>> =
        contentRepository
            .loadActualContent(*contentFilters.toTypedArray())
            .mapInstance(ContentEntryMappers::toContentMap)
            .doOnSuccessInstance { entriesByFilter ->
                contentMap.clear()
                contentMap.putAll(entriesByFilter)
            }
            .mapInstance { entriesByFilter ->
                entriesByFilter.keys.toList().asFallibleInstance()
            }

    /**
     * Returns an empty list for a filter that is not in the latest successful load.
     */
    override fun getPreparedContentByFilter(contentFilter: ContentFilter): List<ContentEntry> = contentMap[contentFilter] ?: emptyList()

    override fun loadNewsById(id: String): Single<FallibleInstance<ContentEntry>> =
        contentRepository.loadContentEntryByContentId(id)

}
