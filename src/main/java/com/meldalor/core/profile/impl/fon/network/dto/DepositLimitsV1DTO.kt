package com.meldalor.core.profile.impl.fon.network.dto

import com.google.gson.annotations.SerializedName

/** Deposit limits in force ([current]) and set to follow ([next]). */
data class DepositLimitsV1DTO(
    val current: LimitsDTO?,
    val next: LimitsDTO?
) {
    /** Times in seconds; a missing limit is no limit. */
    data class LimitsDTO(
        @SerializedName("startTime")
        val startTimeSeconds: Long,
        @SerializedName("finishTime")
        val finishTimeSeconds: Long?,
        val limit1Day: Double?,
        val limit7Days: Double?,
        val limit1Month: Double?
    )
}
