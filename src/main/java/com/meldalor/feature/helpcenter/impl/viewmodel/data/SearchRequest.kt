package com.meldalor.feature.helpcenter.impl.viewmodel.data

/** A search's text; [isRecent] when picked from the recent searches, so it runs without waiting for more typing. */
data class SearchRequest(
    val query: String,
    val isRecent: Boolean,
)
