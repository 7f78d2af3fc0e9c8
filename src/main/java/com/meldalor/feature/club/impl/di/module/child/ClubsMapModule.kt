/*
 * Supplies the clubs map page's view model through Dagger, the same way as the list page but
 * without a footer delegate. ViewModelProviders keys the instance by class in the fragment's
 * store. The factory therefore builds a ClubsMapViewModel once per store, and later injections
 * reuse it.
 */
package com.meldalor.feature.club.impl.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.feature.club.impl.ui.view.child.ClubsMapFragment
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel
import com.meldalor.feature.club.impl.ui.viewmodel.child.ClubsMapViewModel
import com.meldalor.feature.club.impl.ui.viewmodel.child.IClubsMapViewModel
import dagger.Module
import dagger.Provides

/** The clubs map page's view model, kept in the page's ViewModelStore, over the clubs screen's view model. */
@Module
class ClubsMapModule {

    @Provides
    fun provideViewModel(
        fragment: ClubsMapFragment,
        parent: IClubsViewModel,
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
    ): IClubsMapViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(ClubsMapViewModel::class.java) {
                    // Captured once, so dependencies passed to later injections never reach an
                    // existing instance.
                    ClubsMapViewModel(scopesProvider, schedulersProvider, parent)
                }
            )
        ).get(ClubsMapViewModel::class.java)
}
