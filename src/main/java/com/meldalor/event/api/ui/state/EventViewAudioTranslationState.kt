package com.meldalor.event.api.ui.state

import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.onboarding.api.domain.data.OnboardingInfo

/** The audio translation button of the header: its state, its onboarding hint and the label flag. */
data class EventViewAudioTranslationState(
    val audioTranslationState: AudioTranslationState,
    val onboardingInfo: OnboardingInfo,
    val shouldShowAudioLabel: Boolean
)
