package com.meldalor.line.commons.ui.filter

import com.meldalor.core.sportbook.api.event.Event

/** No filter: every event is shown. */
object EmptyFilter : ILineFilter {
    override val type: LineFilterType? = null

    override fun isSatisfiedBy(event: Event): Boolean = true
}
