/*
 * Supplies the clubs list page's view model through Dagger. The provider asks the fragment's
 * ViewModelProvider for a ClubsListViewModel, and the factory lambda runs only when that
 * fragment's store holds none yet. A recreated fragment therefore gets the existing instance,
 * still holding the screen view model, providers and footer delegate it was first built with.
 */
package com.meldalor.feature.club.impl.di.module.child

import androidx.lifecycle.ViewModelProviders
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.feature.club.impl.ui.view.child.ClubsListFragment
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel
import com.meldalor.feature.club.impl.ui.viewmodel.child.ClubsListViewModel
import com.meldalor.feature.club.impl.ui.viewmodel.child.IClubsListViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import dagger.Module
import dagger.Provides

/** The clubs list page's view model, kept in the page's ViewModelStore, over the clubs screen's view model. */
@Module
class ClubsListModule {

    @Provides
    fun provideViewModel(
        fragment: ClubsListFragment,
        parent: IClubsViewModel,
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        footerVMDelegate: IFooterVMDelegate,
    ): IClubsListViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(ClubsListViewModel::class.java) {
                    // Arguments go in the constructor's order: scopes, schedulers, the parent
                    // screen view model, then the footer delegate.
                    ClubsListViewModel(scopesProvider, schedulersProvider, parent, footerVMDelegate)
                }
            )
        ).get(ClubsListViewModel::class.java)
}
