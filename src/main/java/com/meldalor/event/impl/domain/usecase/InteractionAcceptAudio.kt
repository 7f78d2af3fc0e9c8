/*
 * Forwards an audio translation info to the audio translation agent, then stores it as the last
 * known audio info on the shared EventHeaderUC.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationInfo

internal class InteractionAcceptAudio(val that: EventHeaderUC) : (AudioTranslationInfo) -> Unit {
    override fun invoke(audioTranslationInfo: AudioTranslationInfo) {
        that.audioTranslationAgent.acceptTranslationRequestInfo(audioTranslationInfo)
        that.lastKnownAudioTranslationInfo = audioTranslationInfo
    }
}
