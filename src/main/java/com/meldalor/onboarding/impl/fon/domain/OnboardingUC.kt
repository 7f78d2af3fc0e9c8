package com.meldalor.onboarding.impl.fon.domain

import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.IOnboardingUC
import com.meldalor.onboarding.api.domain.data.OnboardingConfig
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Onboardings over the onboarding controller: of the registered ones, the payload of the first
 * (in the order given) that should be shown now, or none; a consumed onboarding is counted by the
 * controller.
 */
class OnboardingUC(
    private val onboardingController: IOnboardingController,
) : IOnboardingUC {

    override fun registerOnboardings(configs: List<OnboardingConfig>): Observable<Optional<BaseScreenPayload>> {
        if (configs.isEmpty()) return Observable.just(Optional.of(null))
        return Observable.combineLatest(
            configs.map { config ->
                onboardingController.getOnboardingInfoAsStream(config.onboardingKey, config.onboardingConstraint)
            }
        ) { infos ->
            Optional.of(configs.filterIndexed { index, _ -> (infos[index] as com.meldalor.onboarding.api.domain.data.OnboardingInfo).shouldBeShownToUser }
                .firstOrNull()?.onboardingPayload)
        }.distinctUntilChanged()
    }

    override fun markOnboardingAsConsumed(key: String): Completable =
        onboardingController.markOnboardingAsConsumed(key)
}
