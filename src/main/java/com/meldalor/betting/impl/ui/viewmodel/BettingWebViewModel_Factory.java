/*
 * Builds BettingWebViewModel instances for Dagger from five providers: scopes, scheduler,
 * unauthorized-controls delegate, betting web bottom sheet delegate and a Gson instance. get()
 * resolves all five and forwards them via newInstance to the constructor in that order. create
 * wraps providers into a factory, and newInstance builds a view model directly from ready
 * dependencies without going through any provider.
 */
package com.meldalor.betting.impl.ui.viewmodel;

import com.meldalor.betting.impl.ui.delegate.IBettingWebBottomSheetVMDelegate;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BettingWebViewModel_Factory implements Factory<BettingWebViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider;

  private final Provider<IBettingWebBottomSheetVMDelegate> betDelegateProvider;

  /**
   * The Gson instance comes from the graph like the other dependencies, so the view model uses
   * whatever configuration this provider supplies.
   */
  private final Provider<Gson> gsonProvider;

  public BettingWebViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IBettingWebBottomSheetVMDelegate> betDelegateProvider,
      Provider<Gson> gsonProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.unauthorizedControlsVMDelegateProvider = unauthorizedControlsVMDelegateProvider;
    this.betDelegateProvider = betDelegateProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BettingWebViewModel get() {
    // Every call queries each provider again, left to right, and constructs a separate view model.
    // The delegates it receives are shared or fresh depending on the providers' scoping.
    return newInstance(scopesProvider.get(), schedulerProvider.get(), unauthorizedControlsVMDelegateProvider.get(), betDelegateProvider.get(), gsonProvider.get());
  }

  public static BettingWebViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      Provider<IBettingWebBottomSheetVMDelegate> betDelegateProvider,
      Provider<Gson> gsonProvider) {
    // The providers are held unchanged, and nothing is resolved until get() is called.
    return new BettingWebViewModel_Factory(scopesProvider, schedulerProvider, unauthorizedControlsVMDelegateProvider, betDelegateProvider, gsonProvider);
  }

  public static BettingWebViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulerProvider,
      IUnauthorizedControlsVMDelegate unauthorizedControlsVMDelegate,
      IBettingWebBottomSheetVMDelegate betDelegate, Gson gson) {
    return new BettingWebViewModel(scopesProvider, schedulerProvider, unauthorizedControlsVMDelegate, betDelegate, gson);
  }
}
