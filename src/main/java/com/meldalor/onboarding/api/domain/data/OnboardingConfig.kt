package com.meldalor.onboarding.api.domain.data

import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * An onboarding screen to open once its constraint allows it.
 */
data class OnboardingConfig(
    val onboardingKey: String,
    val onboardingConstraint: OnboardingConstraint,
    val onboardingPayload: BaseScreenPayload
)
