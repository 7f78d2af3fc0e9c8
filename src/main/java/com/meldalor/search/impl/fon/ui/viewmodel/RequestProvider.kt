/*
 * Ignores the incoming Long and returns the same captured search request on every call.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchRequest

internal class RequestProvider(private val request: SearchRequest) : (Long) -> SearchRequest {
    override fun invoke(u: Long) = request
}
