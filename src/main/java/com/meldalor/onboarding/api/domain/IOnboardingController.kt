package com.meldalor.onboarding.api.domain

import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.onboarding.api.domain.data.OnboardingInfo
import io.reactivex.Completable
import io.reactivex.Observable

/** Decides whether an onboarding (a hint, a tooltip, an intro screen) is still to be shown. */
interface IOnboardingController {
    /** Whether the onboarding [key] should be shown under [constraint], again on every change of it. */
    fun getOnboardingInfoAsStream(key: String, constraint: OnboardingConstraint): Observable<OnboardingInfo>

    /** Counts one more showing of the onboarding [key] as consumed. */
    fun markOnboardingAsConsumed(key: String): Completable
}
