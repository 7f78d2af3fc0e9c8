package com.meldalor.core.client.api.domain.data

/** A limit to set: its kind and total; a total of 0 switches the limit off. */
data class SessionLimitShort(
    val kind: SessionLimitKind,
    val totalDurationMillis: Long,
)
