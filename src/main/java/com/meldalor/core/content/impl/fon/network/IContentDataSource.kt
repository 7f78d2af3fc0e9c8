/*
 * Declares the content-fetching contract that ContentDataSource implements, with every call
 * returning a Single of FallibleInstance.
 */
package com.meldalor.core.content.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.meldalor.core.content.impl.fon.network.query.ContentByAliasResponse
import com.meldalor.core.content.impl.fon.network.query.ContentByIdResponse
import com.meldalor.core.content.impl.fon.network.query.ContentResponse
import io.reactivex.Single

interface IContentDataSource {
    fun getActualContent(vararg filters: ContentFilter): Single<FallibleInstance<ContentResponse>>
    /**
     * Returns the merged content keyed by filters stamped with each content's version.
     */
    fun getContent(vararg filters: ContentFilter): Single<FallibleInstance<Map<ContentFilter, Content>>>
    fun getContentByAlias(
        className: String,
        alias: String,
        lastVersion: String?,
        lang: String?
    ): Single<FallibleInstance<ContentByAliasResponse>>
    /**
     * When lastVersion is omitted it defaults to "0", the same value the implementation sends for
     * null.
     */
    fun getContentById(
        id: String,
        lastVersion: String? = "0"
    ): Single<FallibleInstance<ContentByIdResponse>>
}
