package com.meldalor.core.client.impl.fon.network.dto

/**
 * A hard session limit as the server keeps it (`kind`: daily, weekly or monthly); durations in
 * seconds, the period end in seconds since the epoch.
 */
data class SessionLimitDTO(
    val kind: String?,
    val totalDuration: Long?,
    val totalDurationNext: Long?,
    val periodEndTimestamp: Long?,
    val activityDuration: Long?
)

/** A limit to set: its kind and total in seconds (0 switches it off). */
data class SessionLimitShortDTO(
    val kind: String,
    val totalDuration: Long
)
