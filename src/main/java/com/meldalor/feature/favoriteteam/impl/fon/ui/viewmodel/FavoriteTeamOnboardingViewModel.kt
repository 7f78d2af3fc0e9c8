package com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.onboarding.api.domain.IOnboardingController
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The favourite team onboarding: once the screen is shown, the onboarding the host registered under
 * [ONBOARDING_KEY] counts as consumed, whichever button closes it.
 */
class FavoriteTeamOnboardingViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    onboardingController: IOnboardingController,
) : BaseViewModel(scopesProvider, schedulersProvider), IFavoriteTeamOnboardingViewModel {

    init {
        onboardingController.markOnboardingAsConsumed(ONBOARDING_KEY)
            .subscribeOn(schedulersProvider.ioScheduler)
            .onErrorComplete()
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    companion object {
        /** The key the host's view model registers this onboarding under. */
        const val ONBOARDING_KEY = "favorite_team_feature"
    }
}
