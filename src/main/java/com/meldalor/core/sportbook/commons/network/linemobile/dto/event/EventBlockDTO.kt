package com.meldalor.core.sportbook.commons.network.linemobile.dto.event

import com.google.gson.annotations.SerializedName

/** The block of an event: its state ("blocked"/"partial"/...) and, when partial, the blocked factors. */
class EventBlockDTO(
    val eventId: Int,
    @SerializedName("state") private val _state: String?,
    @SerializedName("factors") private val _factors: List<Int>?
) {
    val state: EventBlockState
        get() = EventBlockState.byValue(_state)

    val factors: List<Int>
        get() = _factors.orEmpty()
}
