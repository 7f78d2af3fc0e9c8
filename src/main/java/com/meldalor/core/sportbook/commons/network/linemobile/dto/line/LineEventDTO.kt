/*
 * Carries one sportsbook event as Gson reads it and turns its raw fields into ready-to-use values.
 * Underscored private fields keep the JSON form, and computed properties read them on each access.
 * The score string becomes a pair of ints, second-based timestamps become milliseconds, a zero
 * sport kind falls back to skId, and missing lists become empty. The place field backs lineType,
 * with "none" standing for no type. Events order by their sortOrder string, while the nested
 * SortOrder compares a chain of optional keys.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.dto.line

import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.api.subcategory.network.dto.SubcategoryDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ExtraEventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ScoreDTO
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LineEventDTO(
        val id: Int,
        val timer: String?,
        var timerSeconds: Int?,
        val timerDirection: Int?,
        private val timerTimestamp: Long?,
        @SerializedName("score") private val _score: String?,
        val ds1: String?,
        val ds2: String?,
        @SerializedName("dontShowScore") val isDontShowScore: Boolean,
        @SerializedName("notMatch") val isNotMatch: Boolean,
        val noEventView: Boolean,
        @SerializedName("scoreComment") private val _comment: String?,
        val info: String?,
        val team1: String?,
        val team2: String?,
        val team1Id: Int?,
        val team2Id: Int?,
        val team1RegionId: Int?,
        val team2RegionId: Int?,
        val team1UseRegionFlag: Boolean?,
        val team2UseRegionFlag: Boolean?,
        val name: String,
        val namePrefix: String?,
        val sportName: String,
        val sportId: Int,
        val date: String?,
        val startTime: String?,
        @SerializedName("startTimestamp") private val _startTimestamp: Long?,
        val startTimeTimestamp: Long?,
        val time: Long,
        val parentId: Int,
        @SerializedName("rootParentId") private val _rootParentId: Int,
        val parent: LineEventDTO?,
        @SerializedName("sportKind") private val _sportKind: Int,
        val kind: Int?,
        val skName: String,
        val skId: Int,
        val number: String?,
        val regionId: Int?,
        val sportSortOrder: Int,
        @SerializedName("skSortOrder") val sportKindSortOrder: Int,
        @SerializedName("blocked") val isBlocked: Boolean,
        @SerializedName("translation") val isTranslation: Boolean,
        @SerializedName("line") val isLine: Boolean,
        @SerializedName("live") val isLive: Boolean,
        val translationProviders: Set<Int>?,
        val state: Int?,
        val extScores: List<String?>,
        val goals: List<Goal?>,
        @SerializedName("subcategories") private val _subcategories: List<SubcategoryDTO>?,
        val sortOrder: String?,
        val segmentSortOrder: String?,
        val liveEventInfo: LiveEventInfoDTO?,
        val jsSportSortOrder: String?,
        private var place: String?,
        val priority: Int,
        @SerializedName("announcement") val isAnnounced: Boolean,
        @SerializedName("finished") val isFinished: Boolean,
        val allFactorsCount: Int?,
        @SerializedName("matchOfTheDay") val isMatchOfTheDay: Boolean,
        @SerializedName("willBeLive") val isWillBeLive: Boolean,
        val statisticsType: String?,
        val specialTableId: Int?,
        val tvFrame: Set<Int>?,

) : Serializable, Comparable<LineEventDTO?> {

    // Missing providers become an empty set, so TranslationInfo always gets a non-null set.
    val translationInfo: TranslationInfo
        get() = TranslationInfo(translationProviders ?: setOf())

    // The timer timestamp is multiplied by 1000 to give milliseconds, and null stays null.
    val timerTimestampMillis: Long?
        get() = timerTimestamp?.let { it * 1000 }

    // Every dash in the raw score becomes the colon delimiter, so "2-1" reads as "2:1"; this is
    // null when the raw score is missing.
    val scoreFormatted: String?
        get() = _score?.replace("-", SCORE_DELIMETER)

    // Parses scoreFormatted: "2:1" gives 2 to 1, "3" gives 3 to null, and parts past the second
    // are ignored. A part that isn't an integer, such as an empty score, makes toInt throw
    // NumberFormatException.
    val score: Pair<Int, Int?>?
        get() = scoreFormatted?.split(SCORE_DELIMETER)?.let {
            when (it.size) {
                0 ->  null
                1 -> it[0].toInt() to null
                else -> it[0].toInt() to it[1].toInt()
            }
        }

    // Each access builds a new extractor from the score comment and the info text.
    val commentExtractor: EventCommentExtractor
        get() = EventCommentExtractor(_comment, info)

    val extraEventCommentExtractor: ExtraEventCommentExtractor
        get() =  ExtraEventCommentExtractor(liveEventInfo?.extraEvent?.score?.comment)

    val extraEventScoreCommentExtractor: ExtraEventCommentExtractor
    get() = ExtraEventCommentExtractor(_comment)

    // Puts the current extra event after the previous ones, keeps only those whose kindId equals
    // 101200, and wraps each score comment. The list is empty when there is no live info or no
    // current extra event.
    val overtimeEventCommentsExtractor: List<ExtraEventCommentExtractor>
    get() = liveEventInfo?.extraEvent?.let { extraEvent ->
        val prevExtraEvents = liveEventInfo.prevExtraEvents ?: emptyList()
        prevExtraEvents + extraEvent
    }?.filter {
        it.kindId == 101200
    }?.map {
        ExtraEventCommentExtractor(it.score?.comment)
    } ?: emptyList()

    // Prefers startTimeTimestamp and falls back to the serialized startTimestamp field;
    // startTimestampMillis and startTimeVerbal both read this value.
    val startTimestamp: Long?
        get() = startTimeTimestamp ?: _startTimestamp

    val startTimestampMillis: Long?
        get() = startTimestamp?.times(1000)

    // A sport kind of 0 counts as unset, so 0 with skId 5 yields 5, while 7 yields 7.
    val sportKind: Int
        get() = _sportKind.takeIf { it != 0 } ?: skId

    val subcategories: List<SubcategoryDTO>
        get() = _subcategories ?: emptyList()

    // Converts the start time to milliseconds and formats it with the factory's date-time pattern
    // without year; returns an empty string when there is no start timestamp.
    fun startTimeVerbal(dateFormatFactory: IDateFormatFactory): String {
        return startTimestamp?.let { dateFormatFactory.dateTimeWithoutYearVerbal.format(it * 1000) } ?: ""
    }

    override operator
    fun compareTo(other: LineEventDTO?): Int {
        // A null other makes this event compare greater, so nulls come first in an ascending sort.
        if (other == null) {
            return 1
        }
        // Sort orders compare as strings, character by character, so "10" sorts before "9".
        val thisSortOrder = sortOrder
        val otherSortOrder = other.sortOrder
        // Events with a missing or empty sort order sort after those with one, and compare as
        // equal among themselves, so they keep their relative order in a stable sort.
        return when {
            thisSortOrder.isNullOrEmpty() && otherSortOrder.isNullOrEmpty() -> 0
            thisSortOrder.isNullOrEmpty() -> 1
            otherSortOrder.isNullOrEmpty() -> -1
            else -> thisSortOrder.compareTo(otherSortOrder)
        }
    }

    // Setting null stores "none". Reading maps a missing or "none" place, in any case, to null and
    // any other place through LineType.byPlace, so a null written reads back as null.
    var lineType: LineType?
        set(value) {
            this.place = value?.place ?: "none"
        }
        get() = place
                ?.takeIf { !it.equals("none", ignoreCase = true) }
                ?.let { LineType.byPlace(it) }

    class Goal (
            val number: Int,
            val minute: Int,
            val team: Int
    ): Serializable

    class SortOrder(
            val eventSortOrder: String?,
            val tournamentSortOrder: String?,
            val sportKindSortOrder: String?,
            val segmentSortOrder: String?,
            val num: Int?,
            val startTime: Long?
    ) : Serializable, Comparable<SortOrder> {
        /**
         * Compares key by key in the order segment, start time, num, sport kind, tournament,
         * event, and returns the first nonzero result. A key is skipped when either side lacks it,
         * and the result is 0 when every key ties or is skipped. For example, equal segments with
         * start times 100 and 200 give a negative result.
         */
        override fun compareTo(other: SortOrder): Int {
            val checkNext = { cmp: Int -> cmp == 0 }
            var cmp: Int
            if (segmentSortOrder.let { it != null } && other.segmentSortOrder.let { it != null }) {
                cmp = segmentSortOrder!!.compareTo(other.segmentSortOrder!!)
                if (!checkNext(cmp)) {
                    return cmp
                }
            }
            if (startTime.let { it != null } && other.startTime.let { it != null }) {
                cmp = startTime!!.compareTo(other.startTime!!)
                if (!checkNext(cmp)) {
                    return cmp
                }
            }
            if (num.let { it != null } && other.num.let { it != null }) {
                cmp = num!!.compareTo(other.num!!)
                if (!checkNext(cmp)) {
                    return cmp
                }
            }
            if (sportKindSortOrder.let { it != null } && other.sportKindSortOrder.let { it != null }) {
                cmp = sportKindSortOrder!!.compareTo(other.sportKindSortOrder!!)
                if (!checkNext(cmp)) {
                    return cmp
                }
            }
            if (tournamentSortOrder.let { it != null } && other.tournamentSortOrder.let { it != null }) {
                cmp = tournamentSortOrder!!.compareTo(other.tournamentSortOrder!!)
                if (!checkNext(cmp)) {
                    return cmp
                }
            }
            return if (eventSortOrder.let { it != null } && other.eventSortOrder.let { it != null }) {
                eventSortOrder!!.compareTo(other.eventSortOrder!!)
            } else 0
        }
    }

    companion object {
        /**
         * Used both to replace dashes in the raw score and to split it in score.
         */
        const val SCORE_DELIMETER = ":"
        const val DEFAULT_SCORE  = "0"
    }
}
