/*
 * Produces the top-level IClubsViewModel by gathering six dependencies and handing construction to
 * ClubsModule.provideViewModel. The fragment dependency has type ClubsFragment, the same type that
 * ClubsModule_ProvideClubsFragmentFactory yields. The resulting view model type is the one the
 * list and map child factories take as their parent. get() resolves every provider in the declared
 * order, then the static provideViewModel forwards the values to the module instance held by the
 * factory.
 */
package com.meldalor.feature.club.impl.di.module;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.ui.domain.provider.ILocationProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.feature.club.commons.network.IClubsDataSource;
import com.meldalor.feature.club.impl.ui.view.ClubsFragment;
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClubsModule_ProvideViewModelFactory implements Factory<IClubsViewModel> {
  /**
   * Module instance whose provideViewModel does the real construction; it is held for the life of
   * the factory and reused on every get().
   */
  private final ClubsModule module;

  private final Provider<ClubsFragment> fragmentProvider;

  private final Provider<IClubsDataSource> dataSourceProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ILocationProvider> locationProvider;

  private final Provider<RuntimeData> runtimeDataProvider;

  public ClubsModule_ProvideViewModelFactory(ClubsModule module,
      Provider<ClubsFragment> fragmentProvider, Provider<IClubsDataSource> dataSourceProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILocationProvider> locationProvider, Provider<RuntimeData> runtimeDataProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.locationProvider = locationProvider;
    this.runtimeDataProvider = runtimeDataProvider;
  }

  /**
   * Nothing is cached here: every call resolves all six providers again and asks the module for a
   * new view model.
   */
  @Override
  public IClubsViewModel get() {
    return provideViewModel(module, fragmentProvider.get(), dataSourceProvider.get(), scopesProvider.get(), schedulersProvider.get(), locationProvider.get(), runtimeDataProvider.get());
  }

  public static ClubsModule_ProvideViewModelFactory create(ClubsModule module,
      Provider<ClubsFragment> fragmentProvider, Provider<IClubsDataSource> dataSourceProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILocationProvider> locationProvider, Provider<RuntimeData> runtimeDataProvider) {
    return new ClubsModule_ProvideViewModelFactory(module, fragmentProvider, dataSourceProvider, scopesProvider, schedulersProvider, locationProvider, runtimeDataProvider);
  }

  public static IClubsViewModel provideViewModel(ClubsModule instance, ClubsFragment fragment,
      IClubsDataSource dataSource, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, ILocationProvider locationProvider,
      RuntimeData runtimeData) {
    // A null from the module surfaces here as a NullPointerException instead of a null view model
    // reaching the fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(fragment, dataSource, scopesProvider, schedulersProvider, locationProvider, runtimeData));
  }
}
