package com.meldalor.betting.impl.ui.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.onboarding.api.domain.IOnboardingUC

/**
 * The bet onboarding (combo quotes and system bets): closing it closes the screen, then marks the
 * onboarding the host registered under [ONBOARDING_KEY] as shown.
 */
class BetOnboardingViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val onboardingUC: IOnboardingUC,
    private val appFeatures: IAppFeatures,
) : BaseViewModel(scopesProvider, schedulersProvider) {

    /** Fires on the close: the screen closes. */
    val closeEvent = SingleLiveEvent<Unit>()

    /**
     * The host opens its next onboarding as soon as this one counts as shown, so the screen closes
     * first (the next one does not open into its closing container). The mark outlives the closed
     * screen, so it is bound to none of its scopes.
     */
    fun onCloseClick() {
        closeEvent.value = Unit
        onboardingUC.markOnboardingAsConsumed(ONBOARDING_KEY)
            .subscribeOn(schedulersProvider.ioScheduler)
            .onErrorComplete()
            .subscribe()
    }

    companion object {
        /** The key the host's view model registers this onboarding under. */
        const val ONBOARDING_KEY = "combo_quote_feature"
    }
}
