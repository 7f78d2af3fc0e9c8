package com.meldalor.core.client.api.domain.data

/**
 * A hard session limit as the server holds it: the current total, the total that takes effect at
 * the period end (if a change is pending) and the time already played in this period.
 */
data class SessionLimit(
    val kind: SessionLimitKind,
    val totalDurationMillis: Long?,
    val totalDurationMillisNext: Long?,
    val periodEndTimestampMillis: Long?,
    val activityDurationMillis: Long?,
)
