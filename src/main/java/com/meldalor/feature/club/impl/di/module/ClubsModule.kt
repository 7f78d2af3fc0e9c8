/*
 * A Dagger module that provides the clubs screen's view model. The injected Fragment is cast to
 * ClubsFragment. ViewModelProviders then gets a ClubsViewModel from that fragment's store, through
 * a SimpleViewModelFactory whose lambda builds a new one. The lambda runs only when the store has
 * no instance yet, so a view model that already exists keeps the payload and dependencies it was
 * made with. Callers get it typed as IClubsViewModel.
 */
package com.meldalor.feature.club.impl.di.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.domain.provider.ILocationProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.feature.club.commons.network.IClubsDataSource
import com.meldalor.feature.club.impl.ui.view.ClubsFragment
import com.meldalor.feature.club.impl.ui.viewmodel.ClubsViewModel
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel
import dagger.Module
import dagger.Provides

/** The clubs screen's view model, kept in the fragment's ViewModelStore and made for the fragment's payload. */
@Module
class ClubsModule {

    /**
     * The cast throws ClassCastException if the bound fragment is not a ClubsFragment.
     */
    @Provides
    fun provideClubsFragment(fragment: Fragment): ClubsFragment = fragment as ClubsFragment

    @Provides
    fun provideViewModel(
        fragment: ClubsFragment,
        dataSource: IClubsDataSource,
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        locationProvider: ILocationProvider,
        runtimeData: RuntimeData,
    ): IClubsViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(ClubsViewModel::class.java) {
                    // The fragment's payload is read only here, when the view model is first
                    // created.
                    ClubsViewModel(scopesProvider, schedulersProvider, fragment.payload, dataSource, locationProvider, runtimeData)
                }
            )
        ).get(ClubsViewModel::class.java)
}
