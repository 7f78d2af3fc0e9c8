package com.meldalor.betting.impl.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.onboarding.api.domain.IOnboardingUC
import io.reactivex.rxkotlin.addTo

/**
 * The bet onboarding (combo quotes and system bets): closing it marks the onboarding the host
 * registered under [ONBOARDING_KEY] as shown, then the screen closes.
 */
class BetOnboardingViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val onboardingUC: IOnboardingUC,
    private val appFeatures: IAppFeatures,
) : BaseViewModel(scopesProvider, schedulersProvider) {

    /** Fires once the onboarding is marked shown (or marking failed): the screen closes. */
    val closeEvent = SingleLiveEvent<Unit>()

    fun onCloseClick() {
        onboardingUC.markOnboardingAsConsumed(ONBOARDING_KEY)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe({ closeEvent.value = Unit }, { closeEvent.value = Unit })
            .addTo(scopesProvider.onClearDisposables)
    }

    companion object {
        /** The key the host's view model registers this onboarding under. */
        const val ONBOARDING_KEY = "combo_quote_feature"
    }
}
