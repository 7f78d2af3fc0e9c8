package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationInfo

internal class InteractionAcceptAudio(val that: EventHeaderUC) : (AudioTranslationInfo) -> Unit {
    override fun invoke(p1: AudioTranslationInfo) {
        that.audioTranslationAgent.acceptTranslationRequestInfo(p1)
        // Stored after the agent received it, so it matches the last info sent.
        that.lastKnownAudioTranslationInfo = p1
    }
}
