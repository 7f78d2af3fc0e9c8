/*
 * Contract for onboarding use cases: registering configs yields a stream of optional screen
 * payloads, and an onboarding is marked consumed by key through a Completable.
 */
package com.meldalor.onboarding.api.domain

import com.solrerix.core.common.data.Optional
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.onboarding.api.domain.data.OnboardingConfig

import io.reactivex.Completable
import io.reactivex.Observable

interface IOnboardingUC {
    fun registerOnboardings(configs: List<OnboardingConfig>): Observable<Optional<BaseScreenPayload>>
    fun markOnboardingAsConsumed(key: String): Completable
}
