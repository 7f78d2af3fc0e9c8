/*
 * Provides the container's pieces to Dagger: a router, the container fragment cast from the bound
 * Fragment, and the container view model. The view model is fetched through ViewModelProviders
 * with a SimpleViewModelFactory. It therefore lives in the fragment's ViewModelStore, and the
 * factory lambda runs only when the store has no instance yet.
 */
package com.meldalor.paymentsettings.impl.fon.di.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRouter
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter
import com.meldalor.paymentsettings.impl.fon.ui.view.DepositSettingsContainerFragment
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.DepositSettingsContainerViewModel
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.IDepositSettingsContainerViewModel
import dagger.Module
import dagger.Provides

/**
 * The deposit settings flow's container: its fragment, its view model (kept in the fragment's
 * ViewModelStore, holding the flow's router) and the router (it starts on the settings page).
 */
@Module
class DepositSettingsContainerModule {

    /**
     * No scope is declared, so each injection point asking for a router gets a new one. The view
     * model keeps the one it was built with.
     */
    @Provides
    fun provideRouter(): IDepositSettingsRouter = DepositSettingsRouter()

    /**
     * Throws ClassCastException if the bound Fragment is of another class.
     */
    @Provides
    fun provideDepositSettingsContainerFragment(fragment: Fragment): DepositSettingsContainerFragment =
        fragment as DepositSettingsContainerFragment

    @Provides
    fun provideViewModel(
        fragment: DepositSettingsContainerFragment,
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        router: IDepositSettingsRouter,
        addCardEventUC: IAddCardEventUC,
    ): IDepositSettingsContainerViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(DepositSettingsContainerViewModel::class.java) {
                    // Runs only on first creation. After a configuration change the stored view
                    // model comes back with its first router, and the router passed in here goes
                    // unused.
                    DepositSettingsContainerViewModel(scopesProvider, schedulersProvider, router, addCardEventUC)
                }
            )
        ).get(DepositSettingsContainerViewModel::class.java)
}
