package com.meldalor.core.sportbook.api.event

/**
 * Score data title
 */
data class ScoresTitle(
    val title: String?,
    val isMeldalorOvertime: Boolean,
)
