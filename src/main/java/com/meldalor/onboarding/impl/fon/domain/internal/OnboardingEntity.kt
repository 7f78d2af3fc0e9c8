package com.meldalor.onboarding.impl.fon.domain.internal

/** How many times the onboarding [key] was consumed. */
data class OnboardingEntity(
    val key: String,
    val consumedCount: Int,
)
