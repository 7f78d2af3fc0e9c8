/*
 * Produces the IClubsListViewModel for ClubsListFragment by delegating to
 * ClubsListModule.provideViewModel. Along with the fragment, scopes and schedulers, it takes the
 * parent IClubsViewModel, the same type the top-level ClubsModule factory yields, plus a footer
 * view-model delegate. get() resolves the five providers in order and passes them through the
 * static provideViewModel to the stored module.
 */
package com.meldalor.feature.club.impl.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.feature.club.impl.ui.view.child.ClubsListFragment;
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel;
import com.meldalor.feature.club.impl.ui.viewmodel.child.IClubsListViewModel;
import com.meldalor.footer.api.ui.IFooterVMDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClubsListModule_ProvideViewModelFactory implements Factory<IClubsListViewModel> {
  private final ClubsListModule module;

  private final Provider<ClubsListFragment> fragmentProvider;

  /**
   * Supplies the parent view model; whether the list and map screens share one parent instance
   * depends on how this provider is scoped, since this factory calls get() on it for each new view
   * model.
   */
  private final Provider<IClubsViewModel> parentProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * The footer delegate is the one dependency this factory has that the map counterpart lacks.
   */
  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public ClubsListModule_ProvideViewModelFactory(ClubsListModule module,
      Provider<ClubsListFragment> fragmentProvider, Provider<IClubsViewModel> parentProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.parentProvider = parentProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public IClubsListViewModel get() {
    return provideViewModel(module, fragmentProvider.get(), parentProvider.get(), scopesProvider.get(), schedulersProvider.get(), footerVMDelegateProvider.get());
  }

  public static ClubsListModule_ProvideViewModelFactory create(ClubsListModule module,
      Provider<ClubsListFragment> fragmentProvider, Provider<IClubsViewModel> parentProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new ClubsListModule_ProvideViewModelFactory(module, fragmentProvider, parentProvider, scopesProvider, schedulersProvider, footerVMDelegateProvider);
  }

  public static IClubsListViewModel provideViewModel(ClubsListModule instance,
      ClubsListFragment fragment, IClubsViewModel parent, IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IFooterVMDelegate footerVMDelegate) {
    // A null result from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModel(fragment, parent, scopesProvider, schedulersProvider, footerVMDelegate));
  }
}
