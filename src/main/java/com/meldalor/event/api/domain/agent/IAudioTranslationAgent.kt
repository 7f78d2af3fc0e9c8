/*
 * Describes an audio translation agent with two views of playback, one tied to the event screen
 * and one detached from it. Each view exposes translation-state and noise-state streams and play
 * toggles.
 */
package com.meldalor.event.api.domain.agent

import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationInfo
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.google.android.exoplayer2.ExoPlayer
import io.reactivex.Observable

interface IAudioTranslationAgent {

    val eventViewTranslation: IEventViewTranslation

    val detachedTranslation: IDetachedTranslation

    val isPlaying: Boolean

    interface IEventViewTranslation {

        fun acceptTranslationRequestInfo(translationInfo: AudioTranslationInfo)

        fun toggleTranslation(shouldPlay: Boolean)

        fun toggleTranslation()

        fun setViewStarted(isStarted: Boolean, translationInfo: AudioTranslationInfo?)

        /**
         * Nullable snapshot beside rxTranslationState, so callers must handle null.
         */
        val translationState: AudioTranslationState?

        val rxTranslationState: Observable<AudioTranslationState>

        val rxNoiseState: Observable<NoiseState>
    }

    interface IDetachedTranslation {

        fun finishTranslation()

        fun toggleTranslation()

        fun toggleTranslation(shouldPlay: Boolean)

        fun syncIsPlaying()

        /**
         * Both player and translationInfo are nullable, so callers must handle their absence.
         */
        val player: ExoPlayer?

        val translationInfo: AudioTranslationInfo?

        val isPlaying: Boolean

        val rxTranslationState: Observable<AudioTranslationState>

        val rxNoiseState: Observable<NoiseState>
    }
}
