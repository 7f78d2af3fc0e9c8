package com.meldalor.feature.news.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter
import io.reactivex.Single

/** News from the CMS: pages loaded by their content filters, and one piece of news by its id. */
interface INewsRepository {

    /** Loads the news of all [contentFilters]; answers the filters that have news. */
    fun loadAllNews(contentFilters: List<ContentFilter>): Single<FallibleInstance<List<ContentFilter>>>

    /** The entries of a filter kept from the last [loadAllNews]. */
    fun getPreparedContentByFilter(contentFilter: ContentFilter): List<ContentEntry>

    fun loadNewsById(id: String): Single<FallibleInstance<ContentEntry>>
}
