/*
 * Holds the controller's verdict on whether an onboarding should be shown now.
 */
package com.meldalor.onboarding.api.domain.data

data class OnboardingInfo(
    val shouldBeShownToUser: Boolean,
)
