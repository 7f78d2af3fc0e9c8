/*
 * Immutable value pairing an event id with a language and a URL.
 */
package com.meldalor.core.sportbook.api.event

data class CyberSportStatistics(
    val lang: String,
    val eventId: Int,
    val url: String
)
