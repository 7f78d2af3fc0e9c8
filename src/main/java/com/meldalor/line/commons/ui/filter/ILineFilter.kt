package com.meldalor.line.commons.ui.filter

import com.meldalor.core.sportbook.api.event.Event

/**
 * A filter the line screen applies to the events it shows: [type] names it (null for no filter),
 * [isSatisfiedBy] keeps an event.
 */
interface ILineFilter {
    val type: LineFilterType?

    fun isSatisfiedBy(event: Event): Boolean
}
