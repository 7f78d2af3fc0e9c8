/*
 * Extracts the query string from a search request; no other field is read.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchRequest

internal object RequestQueryMapper : (SearchRequest) -> String {
    override fun invoke(r: SearchRequest) = r.query
}
