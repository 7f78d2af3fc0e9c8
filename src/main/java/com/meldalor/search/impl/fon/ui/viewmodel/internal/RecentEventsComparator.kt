package com.meldalor.search.impl.fon.ui.viewmodel.internal

import com.meldalor.search.impl.fon.ui.holder.EventVO

/**
 * Orders events by their stored sort order; events without one count as 0
 */
internal class RecentEventsComparator(
    private val sortOrderByEventId: Map<Int, Long>
): Comparator<EventVO> {

    /**
     * Ascending by stored order. A stored 5 sorts after a missing event (0), and a stored -1
     * before it.
     */
    override fun compare(lhs: EventVO, rhs: EventVO): Int {
        val lhsIndex = sortOrderByEventId[lhs.eventId] ?: 0L
        val rhsIndex = sortOrderByEventId[rhs.eventId] ?: 0L
        return lhsIndex.compareTo(rhsIndex)
    }
}
