package com.meldalor.event.api.domain.model.translationagent.audio

/** The loudness of a playing audio translation, for its level indicator; Absent while nothing plays. */
sealed class NoiseState {
    object Absent : NoiseState()
    data class Level(val level: Float) : NoiseState()
}
