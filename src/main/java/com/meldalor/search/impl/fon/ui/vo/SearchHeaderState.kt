package com.meldalor.search.impl.fon.ui.vo

/** The search field's progress indicator and whether the header shows. */
data class SearchHeaderState(
    val isInProgress: Boolean,
    val isVisible: Boolean
)
