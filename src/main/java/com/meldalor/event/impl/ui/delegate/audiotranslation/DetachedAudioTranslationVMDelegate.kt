/*
 * Connects a detached audio translation agent to LiveData for the UI layer. At construction it
 * subscribes to the agent's translation and noise streams and posts each emission, so values may
 * come from any thread. These subscriptions last until the scope's clear disposables are disposed.
 * Commands and the playing and event-id queries go straight to the agent.
 */
package com.meldalor.event.impl.ui.delegate.audiotranslation

import androidx.lifecycle.MutableLiveData

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.event.api.domain.agent.IAudioTranslationAgent
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationVMDelegate

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class DetachedAudioTranslationVMDelegate @Inject constructor(
    private val audioTranslationAgent: IAudioTranslationAgent.IDetachedTranslation,
    scopesProvider: IScopesProvider
) : IDetachedAudioTranslationVMDelegate {
    
    /**
     * Holds no value until the agent's first emission, unlike noiseState.
     */
    override val translationState: MutableLiveData<AudioTranslationState> = MutableLiveData()
    /**
     * Starts as Absent so observers get a defined noise state before the agent emits one.
     */
    override val noiseState: MutableLiveData<NoiseState> = MutableLiveData(NoiseState.Absent)

    init {
        audioTranslationAgent.rxTranslationState
            .subscribe { translationState.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)

        audioTranslationAgent.rxNoiseState
            .subscribe { noiseState.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Null whenever the agent has no current translation info.
     */
    override val eventId: Int?
        get() = audioTranslationAgent.translationInfo?.eventId

    override fun isPlaying(): Boolean {
        return audioTranslationAgent.isPlaying
    }

    override fun toggleTranslation() {
        audioTranslationAgent.toggleTranslation()
    }

    override fun finishTranslation() {
        audioTranslationAgent.finishTranslation()
    }

    override fun syncTranslationState() {
        audioTranslationAgent.syncIsPlaying()
    }
}
