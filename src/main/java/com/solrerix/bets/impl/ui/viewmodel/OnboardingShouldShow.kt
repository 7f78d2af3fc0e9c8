/*
 * Reduces onboarding info to its flag saying whether onboarding should be shown to the user.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.meldalor.onboarding.api.domain.data.OnboardingInfo

internal object OnboardingShouldShow : @kotlin.ParameterName(name = "onboardingInfo") Function1<OnboardingInfo, Boolean> {
		override fun invoke(onboardingInfo: OnboardingInfo)
		= onboardingInfo.shouldBeShownToUser
}
