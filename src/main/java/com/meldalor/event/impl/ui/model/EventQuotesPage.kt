/*
 * A quotes page: a list of view objects plus an optional scroll target and display flags.
 */
package com.meldalor.event.impl.ui.model

import com.meldalor.core.api.ui.vo.IViewObject

data class EventQuotesPage(
    override val id: String,
    val items: List<IViewObject>,
    val scrollToPosition: Int? = null,
    val isFastScroll: Boolean = true,
    val prefix: String = "",
    val showAnchors: Boolean = false,
    val areSubmarketsPresent: Boolean = false,
) : EventPage() {
    /**
     * True only for the ids loading, empty or error.
     */
    val isReservedPage: Boolean
        get() = id == "loading" || id == "empty" || id == "error"
}
