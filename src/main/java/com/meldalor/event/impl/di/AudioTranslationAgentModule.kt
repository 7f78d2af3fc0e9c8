package com.meldalor.event.impl.di

import com.meldalor.event.api.domain.agent.IAudioTranslationAgent

/** The two ways to the audio translation: on the event page, and detached from it (its service). */
abstract class AudioTranslationAgentModule {

    companion object {
        fun provideEventViewTranslation(
            audioTranslationAgent: IAudioTranslationAgent
        ): IAudioTranslationAgent.IEventViewTranslation = audioTranslationAgent.eventViewTranslation

        fun provideDetachedTranslation(
            audioTranslationAgent: IAudioTranslationAgent
        ): IAudioTranslationAgent.IDetachedTranslation = audioTranslationAgent.detachedTranslation
    }
}
