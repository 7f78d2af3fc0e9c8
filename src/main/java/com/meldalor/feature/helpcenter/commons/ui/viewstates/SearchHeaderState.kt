package com.meldalor.feature.helpcenter.commons.ui.viewstates

/** The search field's header: a search running, and whether there is text to clear. */
data class SearchHeaderState(
    val isLoading: Boolean,
    val cleanable: Boolean,
)
