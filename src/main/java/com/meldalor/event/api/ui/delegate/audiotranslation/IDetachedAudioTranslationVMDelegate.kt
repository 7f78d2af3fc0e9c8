package com.meldalor.event.api.ui.delegate.audiotranslation

import androidx.lifecycle.LiveData
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState

/**
 * The view-model side of an event's audio translation that keeps playing after its event page is
 * left (the host shows it in a small player): its state and loudness, and the player's controls.
 */
interface IDetachedAudioTranslationVMDelegate {
    val translationState: LiveData<AudioTranslationState>
    val noiseState: LiveData<NoiseState>

    /** The event whose translation plays, null when none does. */
    val eventId: Int?

    fun isPlaying(): Boolean
    fun toggleTranslation()
    fun finishTranslation()
    fun syncTranslationState()
}
