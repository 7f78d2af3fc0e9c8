/*
 * Supplies the create-step view model of the deposit limits process to Dagger, once per child
 * fragment scope. The provider passes the fragment and a SimpleViewModelFactory to
 * ViewModelProviders, so the instance lives in the fragment's ViewModelStore and outlives
 * configuration changes. The lambda that builds DepositLimitsCreateProcessViewModel from the
 * injected collaborators runs only when that store holds none yet.
 */
package com.meldalor.process.android.depositlimits.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.di.scopes.PerChildFragment
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsCreateProcessFragment
import com.meldalor.process.android.depositlimits.ui.viewmodel.DepositLimitsCreateProcessViewModel
import com.meldalor.process.android.depositlimits.ui.viewmodel.IDepositLimitsCreateProcessViewModel
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class DepositLimitsCreateProcessModule {

    /**
     * Exposed as the interface type so callers don't depend on the concrete class; the scopes
     * provider injected here is the binding qualified as child_fragment_scopes_provider.
     */
    @PerChildFragment
    @Provides
    fun provideCreateProcessViewModel(
        fragment: DepositLimitsCreateProcessFragment,
        orchestrator: IDepositLimitsOrchestratorViewModel,
        profileWatcher: IProfileController.Watcher,
        currencyFormatter: ICurrencyFormatter,
        dateFormatFactory: IDateFormatFactory,
        @Named("child_fragment_scopes_provider") scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        appFeatures: IAppFeatures
    ): IDepositLimitsCreateProcessViewModel {
        return ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(DepositLimitsCreateProcessViewModel::class.java) {
                    // Arguments follow the constructor's order, which differs from this method's
                    // parameter list for the two formatters.
                    DepositLimitsCreateProcessViewModel(
                        scopeProvider, schedulerProvider, orchestrator, profileWatcher, dateFormatFactory, currencyFormatter, appFeatures
                    )
                }
            )
        ).get(DepositLimitsCreateProcessViewModel::class.java)
    }
}
