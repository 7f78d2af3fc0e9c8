package com.meldalor.core.session.impl.fon.network.dto

import com.google.gson.annotations.SerializedName

/** A self-imposed play pause, in epoch seconds. */
internal data class PlayTimeOutDTO(
    @SerializedName("startTime") val startTimeSeconds: Long,
    @SerializedName("finishTime") val finishTimeSeconds: Long
)
