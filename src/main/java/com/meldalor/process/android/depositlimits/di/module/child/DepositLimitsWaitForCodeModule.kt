/*
 * Supplies the wait-for-code view model of the deposit limits process to Dagger per child fragment
 * scope. It uses the same pattern as the create step but needs only scopes, schedulers,
 * orchestrator and feature flags. ViewModelProviders keys the instance to the fragment's
 * ViewModelStore, so the factory lambda runs only when none is stored.
 */
package com.meldalor.process.android.depositlimits.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsWaitForCodeFragment
import com.meldalor.process.android.depositlimits.ui.viewmodel.DepositLimitsWaitForCodeViewModel
import com.meldalor.process.android.depositlimits.ui.viewmodel.IDepositLimitsWaitForCodeViewModel
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class DepositLimitsWaitForCodeModule {

    /**
     * Returns the interface type and takes the scopes provider qualified as
     * child_fragment_scopes_provider.
     */
    @PerChildFragment
    @Provides
    fun provideWaitForCodeViewModel(
        fragment: DepositLimitsWaitForCodeFragment,
        orchestrator: IDepositLimitsOrchestratorViewModel,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        appFeatures: IAppFeatures
    ): IDepositLimitsWaitForCodeViewModel {
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(DepositLimitsWaitForCodeViewModel::class.java) {
                    // Built lazily inside the factory, so a reused instance keeps the dependencies
                    // captured at its first creation.
                    DepositLimitsWaitForCodeViewModel(
                        scopeProvider, schedulerProvider, orchestrator, appFeatures
                    )
                }
            )
        ).get(DepositLimitsWaitForCodeViewModel::class.java)
    }
}
