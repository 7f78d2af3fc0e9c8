package com.meldalor.event.api.ui.ext

import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState

/** Whether the audio translation's entry is shown (and its onboarding with it): any state but unavailable. */
fun AudioTranslationState.shouldShow(): Boolean = this !is AudioTranslationState.UnAvailable
