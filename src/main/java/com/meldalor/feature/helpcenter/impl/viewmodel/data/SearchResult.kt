/*
 * Holds a search outcome as view objects; only QueryCompleted also carries the query and whether
 * to save it to recent searches.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel.data

import com.meldalor.core.api.ui.vo.IViewObject

internal sealed class SearchResult(
    open val items: List<IViewObject>
) {
    data class QueryCompleted(
        val query: String,
        val shouldSaveToRecent: Boolean,
        override val items: List<IViewObject>
    ) : SearchResult(items)
    data class QueryUncompleted(override val items: List<IViewObject>) : SearchResult(items)
}
