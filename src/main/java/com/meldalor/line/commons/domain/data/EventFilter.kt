/*
 * Sealed hierarchy of event filters: an upcoming filter that holds the hours until start as text,
 * and live filters by translation type or statistics type.
 */
package com.meldalor.line.commons.domain.data

import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TranslationType

sealed class EventFilter {
    data class UpcomingFilter(val hoursUntilStart: String) : EventFilter()

    sealed class LiveFilter : EventFilter() {
        data class Translation(val translationType: TranslationType) : LiveFilter()
        data class Statistics(val statisticsType: StatisticsType) : LiveFilter()
    }
}
