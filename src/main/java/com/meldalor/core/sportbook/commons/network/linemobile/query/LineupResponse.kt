/*
 * Models a line-update response deserialized by Gson. It carries version counters, live event
 * infos and nullable lists of sports, events, miscs, blocks and custom factors. Each nullable list
 * is exposed through a non-null getter. The response reports success only when at least one of
 * those five lists has entries.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventBlockDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventCustomFactorsDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventMiscDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.SportDTO
import com.google.gson.annotations.SerializedName

class LineupResponse(
    val packetVersion: Long,
    val fromVersion: Long,
    val catalogEventViewVersion: Long,
    val catalogSpecialTablesVersion: Long,
    val sportBasicMarketsVersion: Long,
    val catalogTablesVersion: Long,
    val liveEventInfos: List<LiveEventInfoResponse>?,
    @SerializedName(value = "sports") private val _sports: List<SportDTO>?,
    @SerializedName(value = "events") private val _events: List<EventDTO>?,
    @SerializedName(value = "eventMiscs") private val _eventMiscs: List<EventMiscDTO>?,
    @SerializedName(value = "eventBlocks") private val _eventBlocks: List<EventBlockDTO>?,
    @SerializedName(value = "customFactors") private val _customFactors: List<EventCustomFactorsDTO>?
) : BaseResponse() {
    val sports: List<SportDTO>
        get() = _sports.orEmpty()

    val events: List<EventDTO>
        get() = _events.orEmpty()

    val eventMiscs: List<EventMiscDTO>
        get() = _eventMiscs.orEmpty()

    val eventBlocks: List<EventBlockDTO>
        get() = _eventBlocks.orEmpty()

    val customFactors: List<EventCustomFactorsDTO>
        get() = _customFactors.orEmpty()

    /**
     * True only when fromVersion is 0; for example, fromVersion 0 gives true and 57 gives false.
     */
    val hasAllEventInfo: Boolean
        get() {
            return fromVersion == DEFAULT_EVENT_VERSION
        }

    /**
     * Reads the raw fields, so a null list and an empty list count alike. liveEventInfos is not
     * checked, so a response with only live infos counts as empty.
     */
    fun isEmpty(): Boolean {
        return _sports.isNullOrEmpty()
                && _events.isNullOrEmpty()
                && _eventMiscs.isNullOrEmpty()
                && _eventBlocks.isNullOrEmpty()
                && _customFactors.isNullOrEmpty()
    }

    override fun isSuccess(): Boolean {
        return !isEmpty()
    }

    companion object {
        const val DEFAULT_EVENT_VERSION = 0L
    }
}
