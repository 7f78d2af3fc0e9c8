/*
 * Describes one event's statistics source by language, statistics type and URL, plus where it is
 * shown.
 */
package com.meldalor.core.sportbook.api.event

data class Statistics(val lang: String, val eventId: Int, val statisticsType: StatisticsType, val url: String, val statisticPlace: Place) {

    /**
     * Two fixed placements: the event header or a tab page.
     */
    enum class Place {
        EVENT_HEADER,
        TAB_PAGE
    }
}
