package com.meldalor.event.api.domain.model.translationagent.audio

import com.google.android.exoplayer2.ExoPlayer
import com.meldalor.core.commons.data.ErrorData

/** Where an event's audio translation stands: not offered, ready, loading, playing on its player, failed. */
sealed class AudioTranslationState {
    object UnAvailable : AudioTranslationState()
    object ReadyToPlay : AudioTranslationState()
    object Loading : AudioTranslationState()
    data class Playing(val exoPlayer: ExoPlayer) : AudioTranslationState()
    data class Error(val errorData: ErrorData) : AudioTranslationState()
}
