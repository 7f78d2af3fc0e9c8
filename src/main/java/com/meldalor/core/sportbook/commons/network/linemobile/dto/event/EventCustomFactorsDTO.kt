package com.meldalor.core.sportbook.commons.network.linemobile.dto.event

import com.google.gson.annotations.SerializedName

/** The quotes of one event in a lineup packet; [clearFactors] says the packet replaces the event's quotes. */
class EventCustomFactorsDTO(
    @SerializedName("e") val eventId: Int,
    val countAll: Int?,
    val clearFactors: Boolean,
    val factors: List<CustomFactorDTO>
)
