/*
 * Describes one sport event with its ids, teams, timing, place and state flags. Getters derive the
 * line type from place, translation info from TV ids, and start time either in milliseconds or as
 * formatted text from seconds.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.dto.event

import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.TranslationInfo

class EventDTO(
    val id: Int,
    val parentId: Int?,
    val name: String,
    val sortOrder: String?,
    val level: Int,
    val num: Int?,
    val sportId: Int,
    val kind: Int?,
    val rootKind: Int?,
    val info: String?,
    val startTime: Long?,
    val place: String,
    val state: State?,
    val team1: String?,
    val team1Id: Int?,
    val team2: String?,
    val team2Id: Int?,
    val team1RegionId: Int?,
    val team2RegionId: Int?,
    val team1UseRegionFlag: Boolean?,
    val team2UseRegionFlag: Boolean?,
    val notMatch: Boolean,
    val noEventView: Boolean,
    val statisticsType: String?,
    val willStartSoon: Boolean,
    val priority: Int?,
    val matchOfTheDay: Boolean,
    val specialTableId: Int?,
    val announced: Boolean,
    val tv: List<Int>?,
    val tvFrame: List<Int>?,
) {

    /**
     * This is recomputed from place on every read rather than stored.
     */
    val lineType
        get() = LineType.byPlaceOrNull(place)

    /**
     * A null tv list gives an empty set, and duplicate TV ids collapse into one.
     */
    val translationInfo
        get() = TranslationInfo(tv.orEmpty().toSet())

    /** startTime is in seconds */
    val startTimeMillis
        get() = startTime?.times(1000)

    fun startTimeVerbal(dateFormatFactory: IDateFormatFactory): String {
        return startTime?.let {
            // Seconds are scaled to milliseconds before formatting, so 90 becomes 90000. A null
            // start time yields an empty string.
            dateFormatFactory.getDateTimeWithoutYearVerbal().format(it * 1000)
        }.orEmpty()
    }

    class State(
        val willBeLive: Boolean,
        val inHotList: Boolean,
        val liveHalf: Boolean,
        val webOnly: Boolean,
    )
}
