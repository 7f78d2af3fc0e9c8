/*
 * Blocks visual translation while the audio state is Playing or Loading, and unblocks it for any
 * other audio state.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState

internal class InteractionBlockTranslation(val that: EventHeaderUC) : (AudioTranslationState) -> Unit {
    override fun invoke(audioState: AudioTranslationState) {
        that.visualTranslationAgent.blockTranslation(
            audioState is AudioTranslationState.Playing || audioState is AudioTranslationState.Loading
        )
    }
}
