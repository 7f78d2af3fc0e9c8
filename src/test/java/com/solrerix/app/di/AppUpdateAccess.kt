/*
 * Gives tests in this package the app-update and onboarding use cases straight from the
 * component's graphs. Each call asks the provider again.
 */
package com.solrerix.app.di

import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.onboarding.api.domain.IOnboardingUC

/** Test access to the application graph's app-update part. */
object AppUpdateAccess {
    fun appUpdateUC(component: BettingAppComponent): IAppUpdateUC =
        component.applicationGraph.appUpdateGraph.appUpdateUCProvider.get()

    fun onboardingUC(component: BettingAppComponent): IOnboardingUC = component.settingsGraph.onboardingUCProvider.get()
}
