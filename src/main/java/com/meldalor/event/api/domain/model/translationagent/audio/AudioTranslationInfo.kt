package com.meldalor.event.api.domain.model.translationagent.audio

/** The event whose audio translation is asked for: its names (for the player's notification) and its audio provider, if it has one. */
data class AudioTranslationInfo(
    val eventId: Int,
    val eventName: String?,
    val tournamentName: String?,
    val audioTranslationId: Int?
)
