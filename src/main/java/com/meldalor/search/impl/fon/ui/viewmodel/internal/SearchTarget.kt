package com.meldalor.search.impl.fon.ui.viewmodel.internal

/** What the results list: events or tournaments. */
internal enum class SearchTarget {
    Events,
    Tournaments
}
