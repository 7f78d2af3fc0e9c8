package com.meldalor.search.impl.fon.ui.viewmodel.internal

/** A query typed (or picked from the recent ones: [isRecent]) into the search field. */
internal data class SearchRequest(
    val query: String,
    val isRecent: Boolean
)
