/*
 * Describes when an onboarding may be shown, and OnboardingController evaluates it. With all
 * defaults there is no sign-in or version limit, the onboarding may be consumed once, and config
 * allows it.
 */
package com.meldalor.onboarding.api.domain.data

data class OnboardingConstraint(
    val signInConstraint: SignInConstraint? = null,
    val appVersionConstraint: AppVersionConstraint? = null,
    val maxConsumedCount: Int = 1,
    val isAllowedByConfigConstraint: Boolean = true
) {

    data class AppVersionConstraint(
        val featureSemanticVersion: Int,
        val disregardFreshInstalls: Boolean = true,
        val disregardFurtherUpdates: Boolean = false
    )

    sealed class SignInConstraint {
        object SignedOutOnly : SignInConstraint()
        object SignedInOnly : SignInConstraint()
    }
}
